package com.weltera.app;

import android.app.Activity;

import com.baidu.mobstat.StatService;

/**
 * Base of the app's screens: each one is counted by the statistics service.
 */
public class BaseActivity extends Activity {
	@Override
	protected void onResume() {
		super.onResume();
		// Each onResume here is paired with StatService.onPause so the screen's time is counted.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
