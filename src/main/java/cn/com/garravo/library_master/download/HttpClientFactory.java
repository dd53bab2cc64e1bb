/*
 * Builds a new Apache DefaultHttpClient on each call, with the given read and connect timeouts and
 * a retry policy. Nothing is shared between the clients it returns.
 */
package cn.com.garravo.library_master.download;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 下载用HttpClient工厂
 */
public class HttpClientFactory {

	/**
	 * @param socketTimeout     读取超时(毫秒)
	 * @param connectionTimeout 连接超时(毫秒)
	 * @param maxRetries        失败重试次数
	 */
	public static DefaultHttpClient create(int socketTimeout, int connectionTimeout, int maxRetries) {
		HttpParams params = new BasicHttpParams();
		// In HttpClient a timeout of 0 means wait with no limit.
		HttpConnectionParams.setSoTimeout(params, socketTimeout);
		HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
		DefaultHttpClient client = new DefaultHttpClient(params);
		// With false, a request that was already fully sent is not retried; other recoverable
		// failures are retried up to maxRetries times.
		client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(maxRetries, false));
		return client;
	}
}
