/* Stand-in for the Umeng social SDK (not served by any registry): only what the app calls.
 * Sign-in answers "not signed in" unless a test has handed it an identity with signIn; sharing
 * opens and sends nothing. */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();
	private Bundle identity;

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareMedia(BaseShareContent content) {
	}

	public void openShare(Activity activity, boolean forceToShowBoard) {
	}

	/**
	 * Gives the next sign-in the identity a platform would hand back (for tests only).
	 */
	public void signIn(String uid, String openid, String accessToken) {
		identity = new Bundle();
		identity.putString("uid", uid);
		identity.putString("openid", openid);
		identity.putString("access_token", accessToken);
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		// Calls back at once, never with onCancel; Umeng's SDK answers only after the platform's
		// sign-in screen.
		listener.onStart(platform);
		if (identity == null) {
			listener.onError(new SocializeException("not signed in"), platform);
		} else {
			listener.onComplete(new Bundle(identity), platform);
		}
	}

	public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		identity = null;
		listener.onComplete(200, new SocializeEntity());
	}
}
