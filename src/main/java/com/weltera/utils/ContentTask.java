/*
 * Background form POST whose response page is shown in a WebView. doInBackground sends params
 * URL-encoded as UTF-8 and reads the whole body as a UTF-8 string. onPostExecute, on the UI
 * thread, loads the page with url as the base, so relative links resolve against the address that
 * was posted to. Any failure returns null, and the WebView is then left unchanged.
 */
package com.weltera.utils;

import android.os.AsyncTask;
import android.webkit.WebView;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Posts the form params to url and shows the page that comes back in the WebView.
 */
public class ContentTask extends AsyncTask<Void, Void, String> {
	private WebView webView;
	private ArrayList<NameValuePair> params;
	private String url;

	public ContentTask(WebView webView, ArrayList<NameValuePair> params, String url) {
		this.webView = webView;
		this.params = params;
		this.url = url;
	}

	@Override
	protected String doInBackground(Void... voids) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			// setDoOutput must come before getOutputStream for the request to carry a body.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			// For example, params a=1 and b="x y" become a=1&b=x+y.
			out.write(URLEncodedUtils.format(params, "UTF-8").getBytes("UTF-8"));
			out.close();
			// getInputStream throws for an HTTP error status, which lands in the catch and returns
			// null.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream page = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) {
				page.write(buffer, 0, n);
			}
			in.close();
			return page.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String page) {
		if (page != null) {
			webView.loadDataWithBaseURL(url, page, "text/html", "UTF-8", null);
		}
	}
}
