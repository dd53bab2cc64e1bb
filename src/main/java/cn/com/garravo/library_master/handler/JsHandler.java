/*
 * Bridge object for WebView JavaScript. callNative decodes a string with ImageUtils.decode, parses
 * it as JSON into a JsMessage and passes it to the JsCallListener, such as HakimJsCaller.
 * startActivity and showBorrow let a page open an activity by class name, with query-style
 * parameters turned into string extras.
 */
package cn.com.garravo.library_master.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.JavascriptInterface;

import cn.com.garravo.util.ImageUtils;
import cn.com.garravo.util.StringUtils;
import cn.com.garravo.library_master.handler.jsbean.JsMessage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

/**
 * js调用类
 */
public class JsHandler {

	private Context context;
	/**
	 * Null when the one-argument constructor is used; callNative then parses the message but
	 * delivers nothing.
	 */
	private JsCallListener jsCaller;
	
	public JsHandler(Context context) {
		this.context = context;
	}
	
	public JsHandler(Context context, JsCallListener jsCaller) {
		this.context = context;
		this.jsCaller = jsCaller;
	}
	
	/**
	 * 解析Activity Class
	 * 
	 * @param className
	 */
	public static Class<?> parseClass(String className) {
		// Returns null instead of throwing when the class cannot be loaded.
		Class<?> cls = null;
		try {
			cls = Class.forName(className);
		} catch (ClassNotFoundException e1) {
		}
		return cls;
	}

	public static void startActivityWithParameters(Context context,
			Class<?> cls, HashMap<String, String> parameters) {
		Intent intent = new Intent(context, cls);
		// A null map starts the activity with no extras; otherwise each entry becomes a String
		// extra.
		if (parameters != null) {
			Iterator<Entry<String, String>> canIt = parameters.entrySet()
					.iterator();
			while (canIt.hasNext()) {
				Entry<String, String> entry = canIt.next();
				intent.putExtra(entry.getKey(), entry.getValue());
			}
		}
		context.startActivity(intent);
	}
	
	@JavascriptInterface
	public void callNative(String callString) {
		JsMessage jsMessage = null;
		callString = ImageUtils.decode(callString);
		if(StringUtils.isNotEmpty(callString)) {
			JsonParser jsonParser = new JsonParser();
			JsonElement jsonElement = jsonParser.parse(callString);
			JsonObject jsonObject = jsonElement.getAsJsonObject();
			// The data object is kept as raw JSON text and set on the message after Gson runs,
			// e.g. {"method":"share","data":{"title":"A"}} gives data {"title":"A"}. A data value
			// that is not an object makes this call throw.
			JsonObject jsDataObj = jsonObject.getAsJsonObject("data");
			String jsDataString = null;
			if(jsDataObj != null) {
				jsDataString = jsDataObj.toString();
			}
			// Only JsMessage fields marked @Expose are filled from the JSON.
			Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
			jsMessage = gson.fromJson(callString, JsMessage.class);
			if(jsMessage != null) {
				jsMessage.data = jsDataString;
			}
		}
		if(jsMessage != null && jsCaller != null) {
			jsCaller.callJsNeeds(jsMessage);
		}
	}
	
	
	/**
	 * 显示标页面
	 * 
	 * @param borrowNo
	 */
	@JavascriptInterface
	public void showBorrow(String borrowNo) {
		String activityClass = "cn.com.garravo.android.ui.ProductDetailActivity";
		String paramStr = "borrowNo=" + borrowNo;
		startActivity(activityClass, paramStr);
	}

	@JavascriptInterface
	public void startActivity(String activityClass, String paramStr) {
		Class<?> cls = parseClass(activityClass);
		// Class names that do not load, or that are not Activity subtypes, are ignored without
		// error.
		if (cls != null
				&& (Activity.class.isAssignableFrom(cls) || FragmentActivity.class
						.isAssignableFrom(cls))) {
			HashMap<String, String> params = StringUtils.parseParams(paramStr);
			startActivityWithParameters(context, cls, params);
		}
	}
	
	/**
	 * Receiver for each message that callNative parses; HakimJsCaller implements it.
	 */
	public interface JsCallListener {
		/**
		 * 处理js调用的消息
		 */
		@SuppressWarnings("unused")
		@JavascriptInterface
		public abstract void callJsNeeds(JsMessage jsMessage);
	}
}
