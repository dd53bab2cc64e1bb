package cn.com.garravo.library_master.network;

/**
 * 请求结果监听器接口
 */
public interface ResultListener {
	/**
	 * 请求响应回调
	 * 
	 * @param result
	 *            响应JSON结果
	 */
	void onResponse(String result);

	/**
	 * 请求结束回调（无论成功或失败都会回调）
	 */
	void onFinish();

	/**
	 * 处理网络未连接
	 */
	void onNoNetwork();

	/**
	 * 处理请求错误
	 */
	void onError(Exception e);

}
