/*
 * Adapts Volley's error callback to a ResultListener: every error, whatever its type, goes to
 * onError, and onFinish runs afterward even if onError throws.
 */
package cn.com.garravo.library_master.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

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

            callback.onError(error);

        } finally {
			callback.onFinish();
		}
	}
}
