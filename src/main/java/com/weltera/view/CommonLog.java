package com.weltera.view;

import android.util.Log;

import com.weltera.BuildConfig;

/**
 * Debug log, written only in debug builds.
 */
public class CommonLog {
	private static final String TAG = "weltera";

	public void i(String msg) {
		// BuildConfig.DEBUG is false in release builds.
		if (BuildConfig.DEBUG) {
			Log.i(TAG, msg);
		}
	}
}
