/*
 * Hosts a WebView screen that loads a URL passed in the launching intent, adding a terminal-type
 * cookie, a bearer Authorization header and, in some cases, session parameters. Page JavaScript
 * reaches the app through a bridge object registered as "APP", and replies come back as broadcasts
 * that a weakly held Handler turns into javascript:callback(...) calls on the page. Navigation
 * within the starting host stays in the view with the auth headers, and reaching the filter URL
 * broadcasts a credit update and closes the screen. File pickers, downloads, sharing and an
 * external-browser action button are served through system intents. onCreate must run initWebView
 * before init, since loading needs the view, the clients and the headers.
 */
package cn.com.garravo.library_master.ui.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.com.garravo.util.ImageUtils;
import cn.com.garravo.util.JsonUtils;
import cn.com.garravo.util.StringUtils;
import cn.com.garravo.library_data.djd.entityview.InviteContentView;
import cn.com.garravo.library_master.AppResources;
import cn.com.garravo.library_master.HakimApp;
import cn.com.garravo.library_master.handler.HakimJsCaller;
import cn.com.garravo.library_master.handler.JsHandler;
import cn.com.garravo.library_master.handler.jsbean.CallbackMessage;
import cn.com.garravo.library_master.handler.session.SessionManager;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;
import cn.com.garravo.library_master.view.ToastHelper;
import cn.com.garravo.library_master.view.widget.TitleBar;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class WebviewActivity extends BaseTitleBarActivity implements DownloadListener {

	/**
	 * Bundle key for the integer callback type read by the JS_CALLBACK receiver branch.
	 */
	public static final String CALLBACK_PARAMETER_KEY = "PARAMETER_CALLBACK";

	/**
	 * Intent extra keys read by this screen: start URL, fixed title and the filter URL that ends
	 * the page.
	 */
	public static String URL_EXTRA = "url";
	public static String TITLE_EXTRA = "title";
	public static String URL_KEY_EXTRA = "url_key";
	public static String FILTER_URL_EXTRA = "filter_url";

	/**
	 * Receives JS_CALLBACK bundles from the broadcast receiver; it is created with the activity,
	 * so its messages are handled on the main thread, where WebView calls belong.
	 */
	public CallbackHandler messageHandler = new CallbackHandler(this);

	private WebView webView;
	private ProgressBar progressBar;
	private String filterUrl;
	private JsHandler jsHandler;
	HakimJsCaller jsCaller;

	/**
	 * Only one of these two is set per picker request: the single-Uri form for the openFileChooser
	 * overloads, the array form for onShowFileChooser; each is cleared once a value is delivered.
	 */
	private ValueCallback<Uri> filePathCallback;
	private ValueCallback<Uri[]> filePathCallbacks;

	/**
	 * Stays null when no access token exists at buildAuthHeaders time.
	 */
	private HashMap<String, String> headers;

	private static final int REQUEST_FILE_CHOOSER = 1;

	/**
	 * Holds the activity only weakly, so queued messages do not keep a finished screen alive;
	 * messages arriving after it is collected are dropped.
	 */
	public static class CallbackHandler extends Handler {

		WeakReference<WebviewActivity> activityRef;

		public CallbackHandler(WebviewActivity activity) {
			activityRef = new WeakReference<WebviewActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			WebviewActivity activity = activityRef.get();
			if (activity != null) {
				Bundle bundle = (Bundle) msg.obj;
				CallbackMessage jsMessage = new CallbackMessage();
				// With no bundle an empty CallbackMessage is sent; a bundle lacking
				// "jsCallbackObj" yields null and nothing is sent.
				if (bundle != null) {
					jsMessage = (CallbackMessage) bundle.getSerializable("jsCallbackObj");
				}
				if (jsMessage != null) {
					activity.callJs(jsMessage);
				}
			}
		}
	}

	/**
	 * Chrome client that serves page file inputs through a system chooser and drives the progress
	 * bar and title.
	 */
	private class FileChooserChromeClient extends WebChromeClient {

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			filePathCallback = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_CHOOSER);
		}

		@SuppressWarnings({ "unused", "rawtypes" })
		public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
			filePathCallback = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			// This overload alone opens any MIME type; the others restrict the picker to images.
			i.setType("*/*");
			startActivityForResult(Intent.createChooser(i, "File Browser"), REQUEST_FILE_CHOOSER);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			filePathCallback = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_CHOOSER);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			if (progressBar != null) {
				progressBar.setProgress(newProgress);
				// The bar is handed to prepareView from 99 upward, not only at 100; onPageStarted
				// resets it through resetView for the next load.
				if (newProgress >= 99) {
					prepareView(progressBar);
				}
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// The title bar follows the page's own title, replacing any title set by initTitle.
			getTitleBar().setTitle(StringUtils.clean(title));
		}

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams params) {
			filePathCallbacks = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_CHOOSER);
			// Returning true promises the callback will be answered, which handleFileChooserResult
			// does even on cancel (with null).
			return true;
		}

	}

	private class PageWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			resetView(progressBar);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling rejects the certificate, so pages with SSL errors do not load.
			if (handler != null) {
				handler.cancel();
			}
		}

		@Override
		public void onScaleChanged(WebView view, float oldScale, float newScale) {
			super.onScaleChanged(view, oldScale, newScale);
		}

		/**
		 * Returns true when the app handled the URL itself and false to let the WebView load it
		 * normally.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean handled = true;
			// reaching the filter url ends this page and asks for a credit update
			if (StringUtils.isNotEmpty(filterUrl) && url.contains(filterUrl + "?")) {
				HakimApp.broadcastAction("UPDATE_CREDIT");
				finish();
			} else if (StringUtils.isNotEmpty(url) && isSameHost(url)) {
				// Same-host links are reloaded manually so the Authorization header goes with each
				// navigation.
				webView.loadUrl(url, headers);
			} else if (StringUtils.isNotEmpty(url)) {
				// An empty URL leaves handled true, so that navigation is swallowed.
				handled = false;
			}
			return handled;
		}
	}

	@Override
	protected BroadcastReceiver createReceiver() {
		BroadcastReceiver receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				Bundle bundle = intent.getExtras();
				if ("JS_CALLBACK".equals(action)) {
					if (bundle != null) {
						// A missing key gives -100; the value goes into msg.what, while
						// CallbackHandler reads only the bundle.
						int type = bundle.getInt(CALLBACK_PARAMETER_KEY, -100);
						Message msg = messageHandler.obtainMessage();
						msg.what = type;
						msg.obj = bundle;
						messageHandler.sendMessage(msg);
					}
				} else if ("JS_CALL_SHARE".equals(action)) {
					InviteContentView contentView = new InviteContentView();
					contentView.title = intent.getStringExtra("PARAMETER_SHARE_TITLE");
					contentView.content = intent.getStringExtra("PARAMETER_SHARE_CONTENT");
					contentView.url = intent.getStringExtra("PARAMETER_SHARE_URL");
					share(contentView);
				} else if ("SINA_AUTH".equals(action)) {
					ToastHelper.showText("微博授信成功");
					finish();
				} else if ("pbccrc_auth".equals(action)) {
					// The pbccrc_auth branch forwards a question_done broadcast before closing;
					// the SINA_AUTH branch shows a toast and closes.
					HakimApp.broadcastIntent(new Intent("question_done"));
					finish();
				}
			}
		};
		return receiver;
	}

	@Override
	protected IntentFilter createFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("JS_CALLBACK");
		filter.addAction("JS_CALL_SHARE");
		filter.addAction("SINA_AUTH");
		filter.addAction("pbccrc_auth");
		return filter;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == REQUEST_FILE_CHOOSER && (filePathCallback != null || filePathCallbacks != null)) {
			// Null is delivered when the picker was cancelled or returned no intent.
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
			// The array callback takes precedence; its result is built separately to read
			// multi-selection ClipData.
			if (filePathCallbacks != null) {
				handleFileChooserResult(requestCode, resultCode, intent);
			} else if (filePathCallback != null) {
				filePathCallback.onReceiveValue(result);
				filePathCallback = null;
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == REQUEST_FILE_CHOOSER && filePathCallbacks != null) {
			Uri[] results = null;
			if (resultCode == Activity.RESULT_OK) {
				if (intent != null) {
					String dataString = intent.getDataString();
					ClipData clipData = intent.getClipData();
					if (clipData != null) {
						results = new Uri[clipData.getItemCount()];
						for (int i = 0; i < clipData.getItemCount(); i++) {
							ClipData.Item item = clipData.getItemAt(i);
							results[i] = item.getUri();
						}
					}
					// When the intent carries both, the single data URI replaces the ClipData
					// list, so only one file is returned.
					if (dataString != null) {
						results = new Uri[] { Uri.parse(dataString) };
					}
				}
			}
			filePathCallbacks.onReceiveValue(results);
			filePathCallbacks = null;
		}
	}

	@Override
	public void onBackPressed() {
		// Back steps through page history only while the WebView has focus; otherwise the activity
		// handles it.
		if (webView.isFocused() && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClickSafe(View v) {
		// The title bar's action button opens the page currently shown in an external app.
		if (v.getId() == TitleBar.ACTION_BUTTON_ID) {
			openInExternalBrowser(webView.getUrl());
			return;
		}
		super.onClickSafe(v);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.createWithLayout(bundle, AppResources.Layout.activity_webview);

		// Read before init, since loadUrlWithAuth checks filterUrl to decide whether to append
		// session parameters.
		filterUrl = getIntent().getStringExtra(FILTER_URL_EXTRA);

		initWebView();

		init();
	}

	/**
	 * For a URL whose host is h, sets the cookie
	 * "<terminalTypeKey>=<terminalTypeValue>;domain=h;path=/" so the site can see the terminal
	 * type.
	 */
	private void syncCookie(String url) {
		CookieManager manager = CookieManager.getInstance();
		manager.setAcceptCookie(true);

		StringBuilder builder = new StringBuilder(SessionManager.terminalTypeKey);
		builder.append("=").append(SessionManager.terminalTypeValue);
		builder.append(";domain=").append(Uri.parse(url).getHost());
		builder.append(";path=").append("/");

		manager.setCookie(url, builder.toString());
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		progressBar = (ProgressBar) this.findViewById(AppResources.Id.progress_bar);
		webView = (WebView) this.findViewById(AppResources.Id.web_view);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);

		webView.setWebChromeClient(new FileChooserChromeClient());
		webView.setWebViewClient(new PageWebViewClient());
		webView.setHorizontalScrollBarEnabled(true);
		webView.setVerticalFadingEdgeEnabled(false);
		webView.setVerticalScrollBarEnabled(false);

		webView.setDownloadListener(this);
		jsCaller = new HakimJsCaller(this);
		jsHandler = new JsHandler(this, jsCaller);
		// Page scripts reach jsHandler as window.APP; results come back through the JS_CALLBACK
		// broadcast and callJs.
		webView.addJavascriptInterface(jsHandler, "APP");

		// Headers are built once here, so a token obtained later is not used by this screen.
		buildAuthHeaders();
	}

	/**
	 * Compares hosts case-insensitively against the start URL from the intent; with no start URL,
	 * every link counts as foreign.
	 */
	private boolean isSameHost(String url) {
		String base = getIntent().getStringExtra(URL_EXTRA);
		String host = base == null ? null : Uri.parse(base).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
	}

	private void initTitle() {
		String title = getIntent().getStringExtra(TITLE_EXTRA);
		if (title != null) {
			setTitleText(title);
		}
	}

	private void loadUrlWithAuth(String url) {
		if (StringUtils.isNotEmpty(url)) {
			// When a filter URL is set the URL is loaded as given; otherwise session parameters
			// are appended unless it is the appLogin.html page.
			if (StringUtils.isNotEmpty(filterUrl)) {
				webView.loadUrl(url, headers);
			} else {
				// the login page is loaded without session parameters
				if (url.contains("appLogin.html")) {
					webView.loadUrl(url, headers);
				} else {
					webView.loadUrl(SessionManager.appendSessionParams(url), headers);
				}
			}
		}
	}

	private void loadInitialUrl() {
		Intent intent = getIntent();
		if (intent != null) {
			String url = intent.getStringExtra(URL_EXTRA);
			if (StringUtils.isNotEmpty(url)) {
				// The cookie is set before loading so the first request already carries it.
				syncCookie(url);
				loadUrlWithAuth(url);
			}
		}
	}

	/**
	 * Must follow initWebView, because loadInitialUrl uses webView and headers.
	 */
	public void init() {
		initTitle();
		loadInitialUrl();
	}

	private void openInExternalBrowser(String url) {
		if (StringUtils.isNotEmpty(url)) {
			try {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// NEW_TASK starts the viewer in its own task; failures such as no app able to open
				// the URI are swallowed.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (Exception ignored) {
			}
		}
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		if (url != null) {
			// 用系统的浏览器下载
			ToastHelper.showText(AppResources.StringRes.download_with_system_explorer);
			openInExternalBrowser(url);
		}
	}

	public void share(InviteContentView contentView) {
		if (contentView != null) {
			ShareAction action = new ShareAction(this);
			// Offers four share targets with the page's title, text and link, and the app launcher
			// icon as image.
			action.setDisplayList(SHARE_MEDIA.WEIXIN, //
					SHARE_MEDIA.WEIXIN_CIRCLE, //
					SHARE_MEDIA.QQ, //
					SHARE_MEDIA.QZONE//
					);
			action.withTitle(contentView.title);
			action.withText(contentView.content);
			action.withTargetUrl(contentView.url);
			action.withMedia(new UMImage(WebviewActivity.this, AppResources.Drawable2.ic_launcher_djd));
			action.open();
		}
	}

	private void buildAuthHeaders() {
		SessionManager sessionManager = SessionManager.getInstance();
		String token = sessionManager.getAccessToken();
		if (StringUtils.isNotEmpty(token)) {
			headers = new HashMap<String, String>(1);
			headers.put("Authorization", SessionManager.toBearerHeader(token));
		}
	}

	/**
	 * Serialises the message to JSON and runs it as the page's global callback function; for JSON
	 * {"a":1} the loaded URL is javascript:callback({"a":1}).
	 */
	public void callJs(CallbackMessage msg) {
		if (webView != null && msg != null) {
			String json = JsonUtils.toJson(msg);
			if (StringUtils.isNotEmpty(json)) {
				ImageUtils.log(json);
			}
			String jsCallback = "javascript:callback(" + json + ")";
			webView.loadUrl(jsCallback);
		}
	}

	/**
	 * Takes effect on the next navigation or load, changing both the finish check and whether
	 * session parameters are appended.
	 */
	public void setFilterUrl(String filterUrl) {
		this.filterUrl = filterUrl;
	}
}
