/*
 * Drives the account screens end to end against the StubServer: login with a wrong then a right
 * password, QQ sign-in, registration through to the profile screen, password reset and phone
 * binding, password change, and each form's checks before sending. Screens are built with
 * Robolectric and filled in through type. They are judged by their toasts, finish state, result
 * codes, Contents.user, the saved "userinfo" preference and the server's records. registered and
 * loginNewUser create accounts through the API, and login re-checks a password by its response
 * code, where "0" means accepted. Each test uses its own mobile number, since the server lives for
 * the whole class.
 */
package com.weltera.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.weltera.AppTestBase;
import com.weltera.R;
import com.weltera.data.model.UserModel;
import com.weltera.data.rsp.LoginRsp;
import com.weltera.net.ApiClient;
import com.weltera.utils.Contents;
import com.weltera.utils.Utils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {
	/**
	 * EventBus subscriber that keeps the last UserModel posted, so a test can see what a login
	 * broadcast.
	 */
	public static class MeTab {
		UserModel shown;

		public void onEventMainThread(UserModel user) {
			shown = user;
		}
	}

	/**
	 * Sets the field's text directly, without key events, before the screen's button reads it.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Registers mobile on the server, leaving the app logged out. */
	private static UserModel registered(String mobile) throws Exception {
		// The account gets password "secret1"; resetting Contents.user afterwards leaves the app
		// logged out while the server keeps the user.
		UserModel user = loginNewUser(mobile, "secret1");
		Contents.user = new UserModel();
		return user;
	}

	/**
	 * Logs in through the API without touching Contents.user and returns only the response code.
	 */
	private static String login(String mobile, String password) throws Exception {
		return ((LoginRsp) call(cb -> ApiClient.login(RuntimeEnvironment.getApplication(), "uid", "upas", mobile,
				Utils.md5(password), cb))).code;
	}

	@Test
	public void logsInAndTellsTheMeTab() throws Exception {
		registered("13800000051");
		MeTab me = new MeTab();
		EventBus.getDefault().register(me);
		OfLoginActivity_ screen = Robolectric.buildActivity(OfLoginActivity_.class).setup().get();
		type(screen, R.id.login_phonenum, "13800000051");
		type(screen, R.id.login_password, "wrong1");
		screen.findViewById(R.id.login_btn).performClick();
		// The wrong password is rejected with a toast and the screen stays open; waitFor is needed
		// because the answer comes back through the server.
		waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());

		type(screen, R.id.login_password, "secret1");
		screen.findViewById(R.id.login_btn).performClick();
		// A successful login finishes the screen, flags the user, posts it to MeTab and persists
		// it, so the saved key equals the live one.
		waitFor(screen::isFinishing);
		assertTrue(Contents.user.islogin);
		assertEquals("13800000051", me.shown.mobile);
		assertEquals(Contents.user.key, UserModel.parse(Utils.getPreferencesString(screen, "userinfo")).key);
	}

	@Test
	public void qqLoginNeedsTheSignInsIdentity() throws Exception {
		// Before any signIn on this service, the QQ button only toasts a failure and nobody is
		// logged in.
		UMSocialService signIn = UMServiceFactory.getUMSocialService("com.umeng.share");
		OfLoginActivity_ screen = Robolectric.buildActivity(OfLoginActivity_.class).setup().get();
		screen.findViewById(R.id.third_qq).performClick();
		assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
		assertFalse(Contents.user.islogin);

		// Once an identity is recorded, the same button logs in, and Contents.user takes its
		// openId and the "azjia-android-qq" source.
		signIn.signIn("qq-uid", "qq-openid", "qq-token");
		screen.findViewById(R.id.third_qq).performClick();
		waitFor(screen::isFinishing);
		assertEquals("azjia-android-qq", Contents.user.source);
		assertEquals("qq-openid", Contents.user.openId);
		// Removes the QQ authorisation afterwards; both listener callbacks are left empty.
		signIn.deleteOauth(screen, SHARE_MEDIA.QQ, new SocializeListeners.SocializeClientListener() {
			public void onStart() {
			}

			public void onComplete(int status, SocializeEntity entity) {
			}
		});
	}

	@Test
	public void registersWithTheSmsCodeThenCompletesTheProfile() throws Exception {
		OfLoginActivity_ login = Robolectric.buildActivity(OfLoginActivity_.class).setup().get();
		login.findViewById(R.id.login_regist).performClick();
		// The register button starts the registration screen for a result, so the test builds that
		// screen from the intent.
		Intent registration = shadowOf(login).getNextStartedActivityForResult().intent;
		OfRegisterActivity_ screen = Robolectric.buildActivity(OfRegisterActivity_.class, registration).setup().get();
		type(screen, R.id.reg_phonenum, "13800000052");
		type(screen, R.id.reg_cipher, "secret1");
		// Clearing old toasts makes the wait below match only the toast from this code request.
		ShadowToast.reset();
		screen.findViewById(R.id.reg_getverify).performClick();
		waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// The code can be read from the server only after it has been requested, here under the
		// "register" purpose.
		type(screen, R.id.reg_verify, server.smsCode("13800000052", "register"));
		screen.findViewById(R.id.reg_submit).performClick();
		// Submitting registers and logs in, then opens the profile screen for a result.
		waitFor(() -> Contents.user.islogin);
		Intent details = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(OfPersonDetailsActivity_.class.getName(), details.getComponent().getClassName());

		OfPersonDetailsActivity_ profile = Robolectric.buildActivity(OfPersonDetailsActivity_.class, details).setup().get();
		type(profile, R.id.nickname, "小周");
		// Choosing woman is stored on the server as sex "0", as asserted below.
		profile.findViewById(R.id.woman).performClick();
		profile.findViewById(R.id.personal_select).performClick();
		waitFor(profile::isFinishing);
		UserModel saved = server.records("users").stream().filter(u -> "13800000052".equals(u.getString("mobile")))
				.findFirst().get().toJavaObject(UserModel.class);
		assertEquals("小周", saved.nick);
		assertEquals("0", saved.sex);
		// Results are passed back by hand: RESULT_OK from the profile finishes the registration
		// screen, and its result code then finishes the login screen too.
		shadowOf(screen).receiveResult(details, Activity.RESULT_OK, null);
		assertTrue(screen.isFinishing());
		shadowOf(login).receiveResult(registration, shadowOf(screen).getResultCode(), null);
		assertTrue(login.isFinishing());
	}

	@Test
	public void resetsAForgottenPasswordAndBindsAPhone() throws Exception {
		// Forgotten password: the code is requested under "resetpassword", and the new password
		// must be typed twice.
		registered("13800000053");
		OfGetCipherActivity_ screen = Robolectric.buildActivity(OfGetCipherActivity_.class).setup().get();
		type(screen, R.id.get_phonenum, "13800000053");
		ShadowToast.reset();
		screen.findViewById(R.id.get_getverify).performClick();
		waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		type(screen, R.id.get_verify, server.smsCode("13800000053", "resetpassword"));
		type(screen, R.id.get_cipher, "secret2");
		type(screen, R.id.get_cipher_sure, "secret2");
		screen.findViewById(R.id.viewstub_textview).performClick();
		waitFor(screen::isFinishing);
		// "0" from a fresh login shows the server took the new password.
		assertEquals("0", login("13800000053", "secret2"));

		// Logs in through QQ instead, giving a logged-in user that then binds a phone.
		LoginRsp qq = (LoginRsp) call(cb -> ApiClient.loginForSocia(RuntimeEnvironment.getApplication(), "uid", "upas",
				"openid-53", "token", "qq", cb));
		Contents.user = qq.user;
		Contents.user.islogin = true;
		// With infoId 11 the same screen binds a new number, asking for a "bindingMobile" code; it
		// finishes with result code 9 and updates Contents.user.mobile.
		screen = Robolectric.buildActivity(OfGetCipherActivity_.class, new Intent().putExtra("infoId", 11)).setup().get();
		type(screen, R.id.get_phonenum, "13800000054");
		ShadowToast.reset();
		screen.findViewById(R.id.get_getverify).performClick();
		waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		type(screen, R.id.get_verify, server.smsCode("13800000054", "bindingMobile"));
		type(screen, R.id.get_cipher, "secret3");
		type(screen, R.id.get_cipher_sure, "secret3");
		screen.findViewById(R.id.viewstub_textview).performClick();
		waitFor(screen::isFinishing);
		assertEquals(9, shadowOf(screen).getResultCode());
		assertEquals("13800000054", Contents.user.mobile);
		assertEquals("0", login("13800000054", "secret3"));
	}

	@Test
	public void changesThePasswordThenLogsOut() throws Exception {
		// The old password goes in amend_verify and the new one twice; success finishes with
		// result code 8, opens the login screen and logs the app out.
		loginNewUser("13800000055", "secret1");
		OfPersonAmendCipherActivity_ screen = Robolectric.buildActivity(OfPersonAmendCipherActivity_.class).setup().get();
		type(screen, R.id.amend_verify, "secret1");
		type(screen, R.id.amend_cipher, "secret9");
		type(screen, R.id.amend_cipher_sure, "secret9");
		screen.findViewById(R.id.viewstub_textview).performClick();
		waitFor(screen::isFinishing);
		assertEquals(8, shadowOf(screen).getResultCode());
		assertEquals(OfLoginActivity_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertFalse(Contents.user.islogin);
		assertEquals("0", login("13800000055", "secret9"));
	}

	@Test
	public void eachScreenChecksItsFieldsBeforeSending() throws Exception {
		OfLoginActivity_ login = Robolectric.buildActivity(OfLoginActivity_.class).setup().get();
		// The phone format is checked first: with a bad number the missing password is not
		// reported yet.
		type(login, R.id.login_phonenum, "12345");
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_phonenum, "13800000056");
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		OfRegisterActivity_ register = Robolectric.buildActivity(OfRegisterActivity_.class).setup().get();
		type(register, R.id.reg_phonenum, "13800000056");
		// "abc" fails the 6-10 length check, so the password is checked before the missing code.
		type(register, R.id.reg_cipher, "abc");
		register.findViewById(R.id.reg_submit).performClick();
		assertEquals("请输入正确的密码，要求6-10位！", ShadowToast.getTextOfLatestToast());
		type(register, R.id.reg_cipher, "secret1");
		register.findViewById(R.id.reg_submit).performClick();
		assertEquals("请获取验证码", ShadowToast.getTextOfLatestToast());

		OfGetCipherActivity_ forgot = Robolectric.buildActivity(OfGetCipherActivity_.class).setup().get();
		type(forgot, R.id.get_phonenum, "13800000056");
		type(forgot, R.id.get_cipher, "secret1");
		// Mismatched passwords are refused before any code is required.
		type(forgot, R.id.get_cipher_sure, "secret2");
		forgot.findViewById(R.id.viewstub_textview).performClick();
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

		loginNewUser("13800000057", "secret1");
		OfPersonAmendCipherActivity_ amend = Robolectric.buildActivity(OfPersonAmendCipherActivity_.class).setup().get();
		type(amend, R.id.amend_verify, "secret1");
		type(amend, R.id.amend_cipher, "secret1");
		type(amend, R.id.amend_cipher_sure, "secret1");
		amend.findViewById(R.id.viewstub_textview).performClick();
		// A new password equal to the current one is refused; the user stays logged in and the old
		// password still works.
		assertEquals("新密码不能与当前密码相同", ShadowToast.getTextOfLatestToast());
		assertNotNull(Contents.user.key);
		assertEquals("0", login("13800000057", "secret1"));
	}
}
