/*
 * Gives each test class one StubServer and points Config.BASE_API at it before any test runs.
 * Before each test it replaces the logged-in user, the collected items and the EventBus default
 * instance, so no state leaks from one test into the next. call turns an ApiClient callback into a
 * returned value by pumping the main looper through waitFor, and loginNewUser chains the code,
 * register and login requests on top of call. pull fires a pull-to-refresh listener as the gesture
 * would, and after each test the main looper is drained once more.
 */
package com.weltera;

import android.os.Looper;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.weltera.cfg.Config;
import com.weltera.data.model.RegisterModel;
import com.weltera.data.model.UserModel;
import com.weltera.data.rsp.LoginRsp;
import com.weltera.data.rsp.VcodeRsp;
import com.weltera.net.ApiClient;
import com.weltera.utils.Utils;
import com.weltera.server.StubServer;
import com.weltera.utils.Contents;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import de.greenrobot.event.EventBus;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against a stub server started once per test class.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Started once per test class; subclasses read it for SMS codes and stored records.
	 */
	protected static StubServer server;

	@BeforeClass
	public static void startServer() {
		server = StubServer.start();
		// Repointing Config.BASE_API here is what routes the app's requests to the stub server;
		// tests that change it restore this value.
		Config.BASE_API = server.url();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void resetApp() throws Exception {
		Contents.user = new UserModel();
		Contents.collects = new HashMap<String, String>();
		// Clearing the private defaultInstance makes the next EventBus.getDefault() build a fresh
		// bus, dropping subscribers such as MeTab or Tabs left registered by an earlier test.
		Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
	}

	@After
	public void settle() {
		// Runs main-looper tasks still queued when the test body ends.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sends one request through ApiClient and waits for what its callback is given. */
	protected static Object call(Consumer<ApiClient.ClientCallback> request) throws Exception {
		// A one-slot array because the anonymous callback can only write through an effectively
		// final reference; null means no answer yet.
		final Object[] answer = new Object[1];
		request.accept(new ApiClient.ClientCallback() {
			public void onSuccess(Object obj) {
				answer[0] = obj;
			}

			public void onFailure(String error) {
				// A failure leaves the error String as the answer, so callers that cast to a
				// response type get a ClassCastException rather than a timeout.
				answer[0] = error;
			}

			public void onStart() {
			}
		});
		// If a callback is handed null, the answer never looks set and waitFor fails after its 15
		// s limit.
		waitFor(() -> answer[0] != null);
		return answer[0];
	}

	/** Registers mobile on the server with the SMS code it issued, and logs the app in as that user. */
	protected static UserModel loginNewUser(String mobile, String password) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The code request must come first: it makes the server issue the code that smsCode reads,
		// and its response carries the vkey the registration needs.
		VcodeRsp vcode = (VcodeRsp) call(cb -> ApiClient.getVcode(context, "uid", "upas", mobile, "register", cb));
		RegisterModel model = new RegisterModel();
		model.mobile = mobile;
		// The same md5 of the password goes to register and login, so both see identical
		// credentials.
		model.password = Utils.md5(password);
		model.vcode = server.smsCode(mobile, "register");
		model.vcodeKey = vcode.sms.vkey;
		call(cb -> ApiClient.register(context, model, cb));
		LoginRsp login = (LoginRsp) call(cb -> ApiClient.login(context, "uid", "upas", mobile, Utils.md5(password), cb));
		// Mirrors a real login: Contents.user is set and flagged, and the same JSON is saved under
		// "userinfo".
		Contents.user = login.user;
		Contents.user.islogin = true;
		Utils.savePreferences(context, "userinfo", JSON.toJSONString(Contents.user));
		return Contents.user;
	}

	/** Claims the coupon with code for the logged-in user. */
	protected static void claimCoupon(String code) throws Exception {
		// receivecoupons takes an Activity, so a bare one is built just to pass it.
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		call(cb -> ApiClient.receivecoupons(screen, Contents.user.id, Contents.user.key, code, cb));
	}

	/** Pulls a pull-to-refresh view down (or up), as the user's gesture would. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected static void pull(PullToRefreshBase<?> view, boolean up) throws Exception {
		// Reads the listener from the view's private fields; OnRefreshListener2 is preferred
		// because it has separate up and down callbacks.
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		field.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) field.get(view);
		if (listener == null) {
			// With only a plain OnRefreshListener set, up is ignored and onRefresh runs; with
			// neither set, this throws NullPointerException.
			field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
			field.setAccessible(true);
			((PullToRefreshBase.OnRefreshListener) field.get(view)).onRefresh(view);
		} else if (up) {
			listener.onPullUpToRefresh(view);
		} else {
			listener.onPullDownToRefresh(view);
		}
	}

	/** Runs the main looper until done holds, as the app would while answers come in. */
	protected static void waitFor(Callable<Boolean> done) throws Exception {
		// Polls every 10 ms for up to 15000 ms of wall-clock time; each pass idles the main looper
		// first, so results posted by background threads are delivered before done is checked.
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
		}
		throw new AssertionError("timed out");
	}
}
