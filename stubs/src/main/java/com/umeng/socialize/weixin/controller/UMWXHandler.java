/* Stand-in for the Umeng social SDK (not served by any registry): only what the app calls. */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {
	private boolean toCircle;

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}

	/**
	 * There is no WeChat client here to register with.
	 */
	public void addToSocialSDK() {
	}
}
