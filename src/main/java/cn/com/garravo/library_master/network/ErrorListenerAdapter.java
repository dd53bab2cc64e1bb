package cn.com.garravo.library_master.network;

import cn.com.garravo.library_volley.AuthFailureError;
import cn.com.garravo.library_volley.NetworkError;
import cn.com.garravo.library_volley.NoConnectionError;
import cn.com.garravo.library_volley.ParseError;
import cn.com.garravo.library_volley.Response;
import cn.com.garravo.library_volley.ServerError;
import cn.com.garravo.library_volley.TimeoutError;
import cn.com.garravo.library_volley.VolleyError;

/**
 * 错误监听适配器，将volley返回的错误转交给请求结果监听器
 */
public class ErrorListenerAdapter implements Response.ErrorListener {

	private ResultListener callback;

	public ErrorListenerAdapter(ResultListener callback) {
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		try {
            if (error instanceof NetworkError) {

            } else if (error instanceof ServerError) {

            } else if (error instanceof AuthFailureError) {

            } else if (error instanceof ParseError) {

            } else if (error instanceof NoConnectionError) {

            } else if (error instanceof TimeoutError) {

            } else {

            }

            // Every VolleyError type ends up in onError, whichever branch matched.
            callback.onError(error);

        } finally {
			// onFinish runs even if onError throws, keeping the finish-always rule of
			// ResultListener.
			callback.onFinish();
		}
	}
}
