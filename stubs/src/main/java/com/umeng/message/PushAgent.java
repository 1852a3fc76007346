/* Stand-in for the Umeng push SDK (not served by any registry): there is no push service here,
 * so the device never registers and no message arrives. */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static PushAgent instance;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void onAppStart() {
	}

	public void enable(IUmengRegisterCallback callback) {
	}

	/**
	 * Empty while the device is not registered, which here is always.
	 */
	public String getRegistrationId() {
		return "";
	}
}
