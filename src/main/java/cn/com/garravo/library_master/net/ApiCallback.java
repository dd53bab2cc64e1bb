/*
 * Abstract callback that only hands its result class up to ResultCallback.
 */
package cn.com.garravo.library_master.net;

import cn.com.garravo.library_master.network.ResultCallback;

/**
 * 登录等界面使用的请求回调（以原始类型创建，结果在 onSuccess(Object) 中取得）
 */
public abstract class ApiCallback<T> extends ResultCallback<T> {

	public ApiCallback(Class<T> clazz) {
		super(clazz);
	}
}
