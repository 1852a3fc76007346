/* Stand-in for the Umeng social SDK (not served by any registry): only what the app calls. */
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler {
	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
	}

	/**
	 * There is no platform client here to register with.
	 */
	public void addToSocialSDK() {
	}
}
