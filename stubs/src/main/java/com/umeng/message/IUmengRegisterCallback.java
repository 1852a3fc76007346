/* Stand-in for the Umeng push SDK (not served by any registry): the callback enable takes. */
package com.umeng.message;

public interface IUmengRegisterCallback {
	void onRegistered(String registrationId);
}
