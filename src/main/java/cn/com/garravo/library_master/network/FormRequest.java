/*
 * Volley request that sends a parameter map as a form and delivers the body as a String. Each
 * request has a 30-second timeout, no retries and no caching. A Bearer Authorization header is
 * added when the session holds an access token. The body is decoded with the charset named in the
 * response headers, UTF-8 by default, and handed to the callback's onResponse, followed by
 * onFinish.
 */
package cn.com.garravo.library_master.network;

import cn.com.garravo.library_master.handler.session.SessionManager;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import cn.com.garravo.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 表单请求，使用application/x-www-form-urlencoded
 */
public class FormRequest extends Request<String> {

	private HashMap<String, String> params;

	private String paramsEncoding;

	private ResultListener callback;

	/**
	 * Leaves params and paramsEncoding null, so this request has no form values.
	 */
	public FormRequest(int method, String url, ResultListener callback) {
		super(method, url, new ErrorListenerAdapter(callback));
		this.callback = callback;
		configure();
	}

	public FormRequest(int method, String url, HashMap<String, String> params, String paramsEncoding,
			ResultListener callback) {
		super(method, url, new ErrorListenerAdapter(callback));
		this.params = params;
		this.paramsEncoding = paramsEncoding;
		this.callback = callback;
		configure();
	}

	/**
	 * DefaultRetryPolicy(30000, 0, 1.0F) means one attempt with a 30-second timeout; the backoff
	 * multiplier never applies because there are no retries.
	 */
	private void configure() {
		// 30秒超时，不重试
		setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0F));
		setShouldCache(false);
	}

	protected void deliverResult(String result) {
		try {
			callback.onResponse(result);
		} finally {
			// onFinish runs even when onResponse throws, keeping the listener's end-of-request
			// contract.
			callback.onFinish();
		}
	}

	@Override
	protected void deliverResponse(String result) {
		deliverResult(result);
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers;
		SessionManager manager = SessionManager.getInstance();
		String token = manager.getAccessToken();
		// The token is read on every send, so a token set or cleared after construction is
		// reflected.
		if (StringUtils.isNotEmpty(token)) {
			headers = new HashMap<>(1);
			headers.put("Authorization", SessionManager.toBearerHeader(token));
		} else {
			// Requests without a token go out with no extra headers.
			headers = Collections.emptyMap();
		}
		return headers;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {

		String result;

		try {
			result = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// An unknown charset name falls back to the platform default charset.
			result = new String(response.data);
		}

		return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));

	}

	@Override
	protected String getParamsEncoding() {

		return paramsEncoding;

	}

}
