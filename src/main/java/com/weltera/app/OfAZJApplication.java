/*
 * Sets up the app once per process. It starts the shared ImageLoader before any adapter displays a
 * picture, then derives the sizes in Contents from the screen width in pixels. A static push
 * callback logs the device token.
 */
package com.weltera.app;

import android.app.Application;

import com.weltera.utils.Contents;
import com.weltera.view.CommonLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.message.IUmengRegisterCallback;

public class OfAZJApplication extends Application {
	/**
	 * Told the device token once push registration completes.
	 */
	public static IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {
		@Override
		public void onRegistered(String registrationId) {
			new CommonLog().i("device token:" + registrationId);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// The adapters call ImageLoader.getInstance().displayImage, which fails unless init ran
		// first.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// Picture sizes follow the screen width and the ratios in Contents.
		Contents.w = getResources().getDisplayMetrics().widthPixels;
		// The casts truncate toward zero. With a width of 1080, wa, wb and wc are each 540, and hb
		// is half of ha.
		Contents.h = (int) (Contents.w / Contents.a);
		Contents.ah = (int) (Contents.w / Contents.x);
		Contents.wa = Contents.w / 2;
		Contents.ha = (int) (Contents.wa / Contents.c);
		Contents.wb = Contents.w / 2;
		Contents.hb = Contents.ha / 2;
		Contents.wc = Contents.w / 2;
		Contents.hc = (int) (Contents.wc / Contents.b);
	}
}
