/*
 * Receives each message that JsHandler.callNative has parsed from page JavaScript and acts on its
 * method name, which is compared case-insensitively. The share, sinaAuth and pbccrcAuth names send
 * app-wide broadcasts through HakimApp.broadcastIntent. Share also carries title, content, url and
 * the whole message as extras. The myCoupon, DjCredit and creditLimit names start activities by
 * implicit action through the stored context. Names not listed, empty names and null messages do
 * nothing.
 */
package cn.com.garravo.library_master.handler;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import cn.com.garravo.util.StringUtils;
import cn.com.garravo.library_master.HakimApp;
import cn.com.garravo.library_master.handler.jsbean.JsMessage;
import cn.com.garravo.library_master.ui.web.WebviewActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * js调用类
 */
public class HakimJsCaller implements JsHandler.JsCallListener{

	/**
	 * Key under which share puts the whole JsMessage, serialized, into the broadcast extras.
	 */
	public static final String PARAMETER_MESSAGE_OBJ = "jsMessageObj";
	public static final String PARAMETER_CALLBACK_OBJ = "jsCallbackObj";
	/**
	 * Extra keys for the three share fields. Each is put only when its value is non-empty, so a
	 * receiver sees a missing extra rather than an empty string.
	 */
	public static final String PARAMETER_SHARE_TITLE = "PARAMETER_SHARE_TITLE";
	public static final String PARAMETER_SHARE_CONTENT = "PARAMETER_SHARE_CONTENT";
	public static final String PARAMETER_SHARE_URL = "PARAMETER_SHARE_URL";
	
	/**
	 * Context that gotoCoupon and gotoCredit call startActivity on; creditLimit finishes it only
	 * when it is a WebviewActivity.
	 */
	Context mContext;
	public HakimJsCaller(Context jsHandleListener) {
		this.mContext = jsHandleListener;
	}
	
	@SuppressWarnings("unused")
	private int getAppVersions(Context context) {
		// Returns the versionCode of this app's own package, or 0 when the lookup throws or gives
		// null.
		PackageManager pm = context.getPackageManager();
		String pkName = context.getPackageName();
		int versionCode = 0;
		try {
			PackageInfo pinfo = pm.getPackageInfo(pkName, PackageManager.GET_CONFIGURATIONS);
			if (pinfo != null) {
				versionCode = pinfo.versionCode;
			}
		} catch (Exception e) {
		}
		return versionCode;
	}
	
	private void creditLimit() {
		if(mContext instanceof WebviewActivity) {
			((WebviewActivity)mContext).finish();
		}
	}
	
	@Override
	@JavascriptInterface
	public void callJsNeeds(JsMessage jsMessage) {
		// A null message or an empty method is ignored. DjCredit and creditLimit both lead to
		// gotoCredit, so either name opens the same screen.
		if(jsMessage != null) {
			String method = jsMessage.method;
			Bundle jsCallBundle = new Bundle();
			jsCallBundle.putSerializable(PARAMETER_MESSAGE_OBJ, jsMessage);
		 	if (StringUtils.isNotEmpty(method)) {
		 		if ("share".equalsIgnoreCase(method)) {
		 	    	share(jsMessage);
				}else if ("sinaAuth".equalsIgnoreCase(method)) {
					sinaAuth(jsMessage);
				}else if ("pbccrcAuth".equalsIgnoreCase(method)) {
					pbccrcAuth();
				} else if ("myCoupon".equalsIgnoreCase(method)) {
					gotoCoupon();
				}else if ("DjCredit".equalsIgnoreCase(method)) {
					gotoCredit();
				}else if ("creditLimit".equalsIgnoreCase(method)) {
					gotoCredit();
				}
			}
		}
	}
	
	private void share(JsMessage jsMessage) {
		Bundle jsCallBundle = new Bundle();
		jsCallBundle.putSerializable(PARAMETER_MESSAGE_OBJ, jsMessage);
		Intent broadcastIntent = new Intent("JS_CALL_SHARE");
		String jsDataString = jsMessage.data;
		String title = "";
		String content = "";
		String url = "";
		// data holds JSON object text, re-serialized by callNative. A missing or JSON-null key
		// becomes "", e.g. {"title":"A","url":null} yields only the title extra.
		if (jsDataString != null) {
			JsonParser jsonParser = new JsonParser();
			JsonElement jsonElement = jsonParser.parse(jsDataString);
			JsonObject jsonObject = jsonElement.getAsJsonObject();
			title = getJsonString(jsonObject, "title");
			content = getJsonString(jsonObject, "content");
			url = getJsonString(jsonObject, "url");
		}
		if (StringUtils.isNotEmpty(title)) {
			broadcastIntent.putExtra(PARAMETER_SHARE_TITLE, title);
		}
		if (StringUtils.isNotEmpty(content)) {
			broadcastIntent.putExtra(PARAMETER_SHARE_CONTENT, content);
		}
		if (StringUtils.isNotEmpty(url)) {
			broadcastIntent.putExtra(PARAMETER_SHARE_URL, url);
		}
		// Merged after the field extras, so receivers can also read the whole message under
		// PARAMETER_MESSAGE_OBJ.
		broadcastIntent.putExtras(jsCallBundle);
		HakimApp.broadcastIntent(broadcastIntent);
	}
	
	private String getJsonString(JsonObject jsonObject, String key) {
		JsonElement element = jsonObject.get(key);
		// Missing keys and JSON nulls give ""; a number primitive comes back as its text, e.g. 5
		// gives "5".
		return (element == null || element.isJsonNull()) ? "" : element.getAsString();
	}
	
	private void sinaAuth(JsMessage jsMessage) {
		// Only the action is sent; the message itself is not attached.
		Intent broadcastIntent = new Intent("SINA_AUTH");
		HakimApp.broadcastIntent(broadcastIntent);
	}
	
	private void pbccrcAuth() {
		Intent broadcastIntent = new Intent("pbccrc_auth");
		HakimApp.broadcastIntent(broadcastIntent);
	}
	
	/**
	 * 选择我的优惠券
	 */
	private void gotoCoupon(){
		// 跳到我的优惠券界面
		Intent intent = new Intent("hakim.jsCall.coupon");
		// Lets the implicit intent resolve to an activity whose filter declares this action with
		// the default category.
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		mContext.startActivity(intent);
	}

	/**
	 * 跳到我的额度界面
	 */
	private void gotoCredit(){
		Intent intent = new Intent("hakim.jsCall.extentionCredit");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		mContext.startActivity(intent);		
	}
}
