/*
 * Turns parameter objects into string maps by reflection, stamps common fields onto them and
 * queues Volley form requests. Each request is tagged with the context's class simple name, which
 * is what cancelAll cancels. post sends the map as the form body, while getWithQuery appends it to
 * the URL and still passes the map. A client built with the no-arg constructor needs setContext
 * before any request, or context and queue stay null.
 */
package cn.com.garravo.library_master.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.com.garravo.library_data.base.BaseParameter;
import cn.com.garravo.library_master.HakimApp;
import cn.com.garravo.library_master.constants.AppConfig;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.Volley;
import cn.com.garravo.util.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 网络请求器
 */
public class ApiClient {

	private Context context;

	private RequestQueue requestQueue;

	public ApiClient() {

	}

	public ApiClient(Context context) {

		this(context, null);

	}

	public ApiClient(Context context, HttpStack stack) {

		this.context = context;

		// A null stack lets Volley pick its default HTTP stack.
		this.requestQueue = Volley.newRequestQueue(context, stack);

	}

	/**
	 * 统一处理公共参数
	 */
	private BaseParameter applyCommonParams(BaseParameter param) {

		if (param != null) {
			// Mutates the caller's object; a null param passes through, and toParamMap then
			// catches the resulting exception and returns an empty map.
			param.djd_request_source = "android";
			// 设置APP的版本号
			param.djd_app_version = getAppVersionCode();
		}

		return param;
	}

	/**
	 * 收集指定类中声明的成员
	 *
	 * @throws IllegalAccessException
	 */
	private void collectFields(Object o, HashMap<String, String> paramMap, Class<?> javaClass) throws IllegalAccessException {
		Field[] fields = javaClass.getDeclaredFields();
		for (Field field : fields) {
			// Only fields whose modifier set is exactly public or exactly private pass; public
			// static, private final, protected and package-private fields are skipped.
			int modifiers = field.getModifiers();
			// 只处理仅有public或仅有private修饰词的成员
			if (modifiers == Modifier.PUBLIC || modifiers == Modifier.PRIVATE) {
				field.setAccessible(true);
				Object ret = field.get(o);
				// Null values, arrays and Lists are left out; others become strings via toString,
				// for example an Integer 5 becomes "5".
				if (ret != null) {
					// 忽略集合和数组对象
					if (!field.getType().isArray() && !(ret instanceof List)) {
						String key = field.getName();
						String value = ret.toString();
						paramMap.put(key, value);
					}
				}
			}
		}
	}

	/**
	 * Returns null when the package lookup fails, so djd_app_version is then null and left out of
	 * the map.
	 */
	private Integer getAppVersionCode() {

		PackageManager manager = context.getPackageManager();

		String packageName = context.getPackageName();

		try {

			PackageInfo info = manager.getPackageInfo(packageName,
					PackageManager.GET_CONFIGURATIONS);

			if (info != null) {
				Integer versionCode = info.versionCode;
				if (versionCode != null) {
					return versionCode;
				}
			}

		} catch (Exception e) {
			// ignore exception
		}

		return null;

	}

	/**
	 * This name is the tag given to every request, so cancelAll only reaches requests queued
	 * through this client's context.
	 */
	private String getContextName() {
		return context.getClass().getSimpleName();
	}

	/**
	 * 获取对象所有成员
	 * 
	 * @param parameter
	 *            请求参数实体
	 * @return 成员名与值的映射
	 */
	protected HashMap<String, String> toParamMap(Object parameter) {

		HashMap<String, String> paramMap = new HashMap<>();

		try {

			Class<?> javaClass = parameter.getClass();

			// Walks from the runtime class up to Object; a superclass field that shares a name
			// with a subclass field overwrites the subclass value in the map.
			while (true) {
				collectFields(parameter, paramMap, javaClass);
				// 回溯父类中的成员，直到Object
				javaClass = javaClass.getSuperclass();
				if (javaClass == Object.class) break;
			}

		} catch (Exception e) {
		}

		return paramMap;
	}

	/** 取消所有请求 */
	public void cancelAll() {

		cancelByTag(getContextName());

	}

	public void cancelAllWithFilter(RequestQueue.RequestFilter filter) {

		requestQueue.cancelAll(filter);

	}

	public void cancelByTag(String tag) {

		requestQueue.cancelAll(tag);

	}

	public void enqueue(int method, String apiName, HashMap<String, String> params, ResultListener callback) {

		// 无网络判断
		if (!NetworkUtils.isNetworkAvailable(HakimApp.getInstance())) {
			// Without a network no request is created; onFinish still runs even if onNoNetwork
			// throws.
			try {
				callback.onNoNetwork();
			} finally {
				callback.onFinish();
			}
		} else {
			// Form values are encoded as UTF-8.
			FormRequest request = new FormRequest(method, apiName, params, "UTF-8", callback);
			request.setTag(getContextName());
			requestQueue.add(request);
		}
	}

	/**
	 * POST请求
	 * 
	 * @param api
	 *            接口名称
	 * @param param
	 *            请求参数实体
	 * @param callback
	 *            请求结果回调
	 */
	public void post(String api, BaseParameter param, ResultListener callback) {

		HashMap<String, String> paramMap = toParamMap(applyCommonParams(param));

		enqueue(Request.Method.POST, buildUrl(api), paramMap, callback);

	}

	protected String buildUrl(String api) {
		// The api name is appended as is, so it must carry any needed slash.
		return AppConfig.currentEnvironment.baseUrl + api;
	}

	/**
	 * GET请求(参数拼接到url尾部)
	 */
	public void getWithQuery(String api, BaseParameter param, ResultListener callback) {
		HashMap<String, String> paramMap = toParamMap(applyCommonParams(param));

		Iterator<String> iterator = paramMap.keySet().iterator();

		// Builds "?k=v&" per entry, for example {a=1, b=x y} gives "?a=1&b=x+y&" in HashMap order,
		// with values URL-encoded and keys left raw.
		StringBuilder builder = new StringBuilder("?");
		while (iterator.hasNext()) {
			String key = iterator.next();
			String value = paramMap.get(key);
			try {
				value = URLEncoder.encode(value, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// UTF-8 总是可用
			}
			builder = builder.append(key).append("=").append(value).append("&");
		}

		enqueue(Request.Method.GET, buildUrl(api) + builder, paramMap, callback);
	}

	/**
	 * 上下文赋值,适用于只能在运行时才能设置context的情况
	 */
	public void setContext(Context context) {

		this.context = context;

		// The queue is created only once, while the context is replaced on every call.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context, null);
		}

	}

}
