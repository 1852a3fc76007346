package com.weltera.net;

import android.content.Context;

import com.weltera.cfg.Config;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.HttpEntity;

/**
 * Posts a JSON body to a path under Config.BASE_API.
 */
public class AZJRestClient {
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void post(Context context, String relativeUrl, HttpEntity entity,
			JsonHttpResponseHandler handler) {
		client.post(context, Config.BASE_API + relativeUrl, entity, "application/json", handler);
	}
}
