package com.weltera.net;

import android.content.Context;

import com.weltera.cfg.Config;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.json.JSONObject;

/**
 * Posts a JSON body to a path under Config.BASE_API. An error answered with a text body, such as
 * an HTML error page, reaches the handler as a failure with no JSON body.
 */
public class AZJRestClient {
	/**
	 * One client is shared by every request.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void post(Context context, String relativeUrl, HttpEntity entity,
			final JsonHttpResponseHandler handler) {
		// The body is sent as application/json to BASE_API followed by the relative path.
		client.post(context, Config.BASE_API + relativeUrl, entity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				handler.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				handler.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				handler.onFailure(statusCode, headers, throwable, errorResponse);
			}

			// This is a failure whose body was not JSON. The text is dropped and the handler gets
			// a null JSON body.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				handler.onFailure(statusCode, headers, throwable, (JSONObject) null);
			}
		});
	}
}
