/*
 * Abstract ApiClient that also marks itself a Requester; each constructor only forwards to
 * ApiClient.
 */
package cn.com.garravo.library_master.network;

import android.content.Context;

import com.android.volley.toolbox.HttpStack;

/**
 * 基础网络请求器
 */
public abstract class BaseRequester extends ApiClient implements Requester {

	public BaseRequester() {

	}

	public BaseRequester(Context context) {

		super(context);

	}

	public BaseRequester(Context context, HttpStack stack) {
		super(context, stack);
	}

}
