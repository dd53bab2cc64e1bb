/*
 * Turns a raw response string into T by JSON and routes the outcome. Empty text, text not wrapped
 * in braces, and failed deserialization all go to onError, which defaults to onFailure. If the
 * user is logged in and the result reports not logged in, app state is cleared, an expiry
 * broadcast is sent and onFailure runs. Otherwise server errors are shown as toasts unless
 * shouldIgnoreResult says not to, and onSuccess receives the object.
 */
package cn.com.garravo.library_master.network;

import cn.com.garravo.library_data.base.BaseResult;
import cn.com.garravo.library_data.base.ServiceError;
import cn.com.garravo.library_data.base.djd.BaseResultDJD;
import cn.com.garravo.library_master.AppResources;
import cn.com.garravo.library_master.HakimApp;
import cn.com.garravo.library_master.handler.session.SessionManager;
import cn.com.garravo.library_master.view.ToastHelper;
import cn.com.garravo.util.JsonUtils;
import cn.com.garravo.util.StringUtils;

/**
 * 请求结果回调
 */
public abstract class ResultCallback<T> implements ResultListener {

	private Class<T> clazz;

	public ResultCallback(Class<T> clazz) {
		this.clazz = clazz;
	}

	/**
	 * 检查登录是否过期
	 * 
	 * @param data
	 *            响应实体
	 * @return 登录是否过期
	 */
	private boolean isLoginExpired(T data) {

		// Expiry needs both a local logged-in session and a BaseResult that reports not logged in;
		// other result types never count as expired.
		boolean loginExpired = false;

		if (data != null && data instanceof BaseResult) {
			BaseResult result = (BaseResult) data;
			SessionManager manager = SessionManager.getInstance();
			if (manager.isLoggedIn() && result.isNotLogin()) {
				loginExpired = true;
			}
		}

		return loginExpired;
	}

	/**
	 * 处理服务器返回的错误码
	 * 
	 * @param data
	 *            响应实体
	 */
	private void handleServiceError(T data) {
		// A non-empty retMsg takes priority and is shown only if isFailed; otherwise a retCode is
		// mapped through ServiceError and shown unless it is SUCCESS, and with neither a generic
		// error is shown on failure.
		if (data != null && data instanceof BaseResultDJD) {
			BaseResultDJD result = (BaseResultDJD) data;
			String errMsg = result.getRetMsg();
			if (StringUtils.isNotEmpty(errMsg)) {
				if (result.isFailed()) {
					ToastHelper.showLong(errMsg);
				}
			} else {
				Integer errCode = result.getRetCode();
				if (errCode != null) {
					ServiceError error = ServiceError.parse(errCode);
					// 非成功的错误码提示出来
					if (error != null && !ServiceError.SUCCESS.equals(error)) {
						ToastHelper.showLongNoIcon(error.comment);
					}
				} else {
					if (result.isFailed()) {
						ToastHelper.showLongNoIcon(AppResources.StringRes.tips_service_request_error);
					}
				}
			}
		}
	}

	@Override
	public void onFinish() {

	}

	/**
	 * 请求失败/出错回调
	 * 
	 * @param e
	 *            异常信息
	 */
	public abstract void onFailure(Exception e);

	/**
	 * 请求响应回调
	 * 
	 * @param result
	 *            响应JSON结果
	 */
	@Override
	public void onResponse(String result) {
		// Any exception, including one thrown by onSuccess, ends in onError and so in onFailure.
		try {
			if (StringUtils.isEmpty(result)) {
				onError(new IllegalArgumentException("result data is empty!"));
			} else {
				// A JSON array such as "[1]" fails the brace check and goes to onError.
				String jsonResult = StringUtils.trim(result);
				// 做下最低限度的格式检查，不对的异常返回
				if (!jsonResult.startsWith("{") || !jsonResult.endsWith("}")) {
					onError(new IllegalArgumentException("result data format error, " + jsonResult));
				} else {
					T data = JsonUtils.fromJson(jsonResult, clazz);
					if (data == null) {
						onError(new IllegalArgumentException("result data deserializing failed, " + jsonResult));
					} else if (isLoginExpired(data)) {
						// This path calls onFailure directly, bypassing onError, and onSuccess is
						// never called.
						ToastHelper.showLongOnMainThread("登录过期");
						HakimApp.getInstance().cleanup();
						HakimApp.getInstance().clearCaches();
						// 发送广播
						HakimApp.broadcastAction("ACCESS_TOKEN_EXPIRED");
						onFailure(new IllegalArgumentException("access token expired"));
					} else {
						if (!shouldIgnoreResult(data)) {
							handleServiceError(data);
						}
						// onSuccess also runs for results the server marks as failed;
						// handleServiceError only shows a toast.
						onSuccess(data);
					}
				}
			}
		} catch (Exception e) {
			onError(e);
		}
	}

	/**
	 * 是否忽略数据结果,忽略时不提示服务器返回的错误信息
	 */
	protected boolean shouldIgnoreResult(T data) {
		return false;
	}

	/**
	 * 处理网络未连接
	 */
	@Override
	public void onNoNetwork() {
		ToastHelper.showLong("无网络，阿福跑不动");
	}

	@Override
	public void onError(Exception e) {

		onFailure(e);

	}

	/**
	 * 请求成功回调
	 * 
	 * @param data
	 *            响应实体
	 */
	public abstract void onSuccess(T data);

	/**
	 * 提示请求的错误信息(一般为请求服务失败)
	 */
	protected void showRequestError() {
		// Shows the generic request-error message; subclasses call it when they want that toast.
		ToastHelper.showLong(AppResources.StringRes.tips_service_request_error);
	}

}
