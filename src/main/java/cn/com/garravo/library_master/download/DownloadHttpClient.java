package cn.com.garravo.library_master.download;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

public class DownloadHttpClient {
	
	private Thread workerThread;
	
    private final DefaultHttpClient client;
    private final HttpContext httpContext = new SyncBasicHttpContext(new BasicHttpContext());
    
    public DownloadHttpClient() {
        this.client = HttpClientFactory.create(15*1000, 80*1000, 1);
    }
    
    public DownloadHttpClient(int socketTimeout, int connectionTimeout, int maxRetries) {
        this.client = HttpClientFactory.create(socketTimeout, connectionTimeout, maxRetries);
    }
    
    /**
     * Get a URL, with a ResponseHandler
     *
     * @param url           the URL to get
     * @param responseHandler    the response handler for the request
     */
    public void get(String url, AsyncHttpResponseHandler responseHandler) {
        get(null, url, null, responseHandler);
    }

    /**
     * Get a URL, with parameters, and a ResponseHandler
     *
     * @param url            the URL to get
     * @param params            additional GET parameters to send with the request
     * @param responseHandler    the response handler for the request
     */
    public void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        get(null, url, params, responseHandler);
    }

    public void get(Context context, String url, AsyncHttpResponseHandler responseHandler) {
        get(context, url, null, responseHandler);
    }

    /**
     * Get a URL, with parameters, and a ResponseHandler
     *
     * @param url            the URL to get
     * @param params            additional GET parameters to send with the request
     * @param responseHandler    the response handler for the request
     */
    public void get(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        execute(client, httpContext, new HttpGet(AsyncHttpClient.getUrlWithQueryString(url, params)), null, responseHandler, context);
    }
    
    private HttpEntity toEntity(RequestParams params) {
    	return params!=null ? params.getEntity() : null;
    }
    
    private HttpEntityEnclosingRequestBase attachEntity(HttpEntityEnclosingRequestBase httpRequest, HttpEntity entity) {
    	if(entity!=null) {
    		httpRequest.setEntity(entity);
    	}
    	return httpRequest;
    }
    
    /**
     * Post to a URL, with a ResponseHandler
     *
     * @param url            the URL to post
     * @param params            additional POST parameters to send with the request
     * @param responseHandler    the response handler for the request
     */
    public void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        post(null, url, params, responseHandler);
    }
    
    public void post(String url, AsyncHttpResponseHandler responseHandler) {
       post(null, url, null, responseHandler);
    }
    
    /**
     * Post to a URL, with parameters, and a ResponseHandler
     *
     * @param url            the URL to post
     * @param params            additional POST parameters to send with the request
     * @param responseHandler    the response handler for the request
     */
    public void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
    	post(context, url, toEntity(params), null, responseHandler);
    }
    
    public void post(String url, HttpEntity entity, String contentType, AsyncHttpResponseHandler responseHandler) {
    	post(null, url, entity, contentType, responseHandler);
    }
    
    public void post(Context context, String url, HttpEntity entity, String contentType, AsyncHttpResponseHandler responseHandler) {
    	HttpEntityEnclosingRequestBase req = attachEntity(new HttpPost(url), entity);
    	execute(client, httpContext, req, contentType, responseHandler, context);
    }

    /**
     * Get a URL, with headers, and a ResponseHandler
     *
     * @param url            the URL to get
     * @param requestHeaders    request headers
     * @param params            additional GET parameters to send with the request
     * @param responseHandler    the response handler for the request
     */
    public void get(Context context, String url, Header[] requestHeaders, RequestParams params, AsyncHttpResponseHandler responseHandler) {
    	HttpUriRequest req = new HttpGet(AsyncHttpClient.getUrlWithQueryString(url, params));
        if (requestHeaders != null) 
        {
            req.setHeaders(requestHeaders);
        }
        execute(client, httpContext, req, null, responseHandler, context);
    }
    
    /**
     * Post to a URL, with parameters and headers, and a ResponseHandler
     *
     * @param url            the URL to post
     * @param params            additional POST parameters to send with the request
     * @param responseHandler    the response handler for the request
     */
    public void post(Context context, String url, Header[] headers, RequestParams params, String contentType, AsyncHttpResponseHandler responseHandler) {
        HttpEntityEnclosingRequestBase request = new HttpPost(url);
        if(params != null){
        	request.setEntity(toEntity(params));
        }
        if(headers != null){
        	request.setHeaders(headers);
        }
        execute(client, httpContext, request, contentType, responseHandler, context);
    }

    /**
     * Post to a URL, with an entity and headers, and a ResponseHandler
     *
     * @param url            the URL to post
     * @param entity a single {@link HttpEntity} passed to request before it is dispatched
     * @param responseHandler    the response handler for the request
     */
    public void post(Context context, String url, Header[] headers, HttpEntity entity, String contentType, AsyncHttpResponseHandler responseHandler) {
        HttpEntityEnclosingRequestBase request = attachEntity(new HttpPost(url), entity);
        if(headers != null){
        	request.setHeaders(headers);
        }
        execute(client, httpContext, request, contentType, responseHandler, context);
    }
    
    protected void execute(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, AsyncHttpResponseHandler responseHandler, Context context) {
    	if(contentType != null){
    		uriRequest.addHeader("Content-Type", contentType);
    	}
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    ((DownloadResponseHandler) responseHandler).sendResponseMessage(client.execute(uriRequest, httpContext));
                } catch (Exception e) {
                    ((DownloadResponseHandler) responseHandler).sendError(e.getMessage());
                }
            }
        });
        t.start();
        workerThread = t;
    }
    
    public void cancel() {
    	if (workerThread!=null) {
    		try {
    			workerThread.interrupt();
    		} catch(Exception e){
    			
    		}
    	}
    }
}
