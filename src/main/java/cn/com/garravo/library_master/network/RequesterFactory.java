/*
 * Builds the requester by reflectively instantiating one fixed class name and giving it the
 * context. Instantiation, access and class-not-found errors are printed and yield null, while a
 * class that is not a BaseRequester throws ClassCastException to the caller.
 */
package cn.com.garravo.library_master.network;

import android.content.Context;

/**
 * 请求器工厂类
 */
public class RequesterFactory {

	/**
	 * 创建请求器
	 */
	public static BaseRequester createRequester(Context context) {

		BaseRequester requester = null;

		try {

			requester = (BaseRequester) Class.forName(
					"cn.com.garravo.library_master.api.DjdApiClient")
					.newInstance();
			requester.setContext(context);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return requester;
	}

}
