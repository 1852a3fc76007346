/*
 * Drives the splash screen OfWelcomeActivity_ under Robolectric against the test server. The start
 * helper launches it and waits until the start ad's image URL has been saved in preferences. The
 * tests then move the main looper's clock forward to reach the splash's timed steps: welcome2
 * becoming visible, and MainActivity opening with the push extras. When the server publishes a
 * newer build, the tests instead check that the update dialog holds the launch back. The published
 * version is shared server state, so the @After method sets it back after every test.
 */
package com.weltera.welcome;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.weltera.AppTestBase;
import com.weltera.R;
import com.weltera.activity.MainActivity;
import com.weltera.data.model.UserModel;
import com.weltera.net.ApiClient;
import com.weltera.service.DownloadUpdateApkService;
import com.weltera.utils.Contents;
import com.weltera.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OfWelcomeActivityTest extends AppTestBase {
	@After
	public void keepTheCurrentBuildLatest() {
		server.publishVersion(1, 1, "");
	}

	private OfWelcomeActivity_ start(Intent intent) throws Exception {
		OfWelcomeActivity_ splash = Robolectric.buildActivity(OfWelcomeActivity_.class, intent).setup().get();
		// The ad URL is stored asynchronously, so the helper polls for it before handing back the
		// activity.
		waitFor(() -> Utils.getPreferencesString(splash, "adimg") != null);
		return splash;
	}

	@Test
	public void showsTheStartAdRefreshesTheUserAndOpensMainWithPushExtras() throws Exception {
		// The nick is changed on the server before the splash starts. Seeing 新昵称 in Contents.user
		// later therefore shows that the splash loaded the user from the server, not from the
		// earlier login.
		UserModel user = loginNewUser("13800000011", "secret1");
		UserModel update = new UserModel();
		update.userId = user.id;
		update.userKey = user.key;
		update.nick = "新昵称";
		call(cb -> ApiClient.update(RuntimeEnvironment.getApplication(), update, cb));

		Intent push = new Intent().putExtra("type", "line").putExtra("infoId", "l1");
		OfWelcomeActivity_ splash = start(push);
		assertEquals(server.url() + "/img/start.png", Utils.getPreferencesString(splash, "adimg"));
		waitFor(() -> "新昵称".equals(Contents.user.nick));
		assertTrue(Contents.user.islogin);

		// At 1500 ms of looper time welcome2 is visible. The further 3000 ms, 4500 ms in all,
		// reaches the start of MainActivity.
		shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(View.VISIBLE, splash.findViewById(R.id.welcome2).getVisibility());
		shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(3000));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The infoId extra from the push intent is carried over into the intent that opens
		// MainActivity.
		assertEquals("l1", next.getStringExtra("infoId"));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void leavingTheSplashEarlyOpensNothing() throws Exception {
		ActivityController<OfWelcomeActivity_> splash = Robolectric.buildActivity(OfWelcomeActivity_.class, new Intent()).setup();
		// Back is pressed and the activity is torn down before any delay runs. Idling for 4500 ms,
		// the time that opens MainActivity in the first test, then shows that the launch did not
		// fire.
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		shadowOf(splash.get().getMainLooper()).idleFor(Duration.ofMillis(4500));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void aNeededUpdateHoldsTheLaunchUntilCancel() throws Exception {
		// Version 2 with minimum 1. The test expects a dialog showing this text, whose cancel
		// button lets the launch go on.
		server.publishVersion(2, 1, "修复了一些问题");
		OfWelcomeActivity_ splash = start(new Intent());
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("修复了一些问题", ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
		// 6000 ms is past the 4500 ms that opens MainActivity when there is no dialog, so finding
		// nothing started shows that the dialog is holding the launch.
		shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(6000));
		assertNull(shadowOf(splash).getNextStartedActivity());

		dialog.findViewById(R.id.btn_cancel).performClick();
		// idle() runs only tasks that are already due, so the start checked next comes from the
		// cancel click, with no further wait.
		shadowOf(splash.getMainLooper()).idle();
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void okOnAMustUpdateDownloadsTheBuild() throws Exception {
		// Minimum version 3 makes the update compulsory, so the dialog's cancel button is expected
		// not to be clickable.
		server.publishVersion(3, 3, "必须更新");
		Application app = RuntimeEnvironment.getApplication();
		// The service is created here and its binder is registered with the shadow application, so
		// a bindService call for DownloadUpdateApkService receives this binder.
		DownloadUpdateApkService service = Robolectric.buildService(DownloadUpdateApkService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadUpdateApkService.class),
				service.onBind(new Intent()));
		OfWelcomeActivity_ splash = start(new Intent());
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertFalse(dialog.findViewById(R.id.btn_cancel).isClickable());

		dialog.findViewById(R.id.btn_ok).performClick();
		List<Intent> started = new ArrayList<Intent>();
		// After OK, two activity starts are expected in either order: the install view of the
		// downloaded file and MainActivity. add always returns true, so the lambda keeps
		// collecting until it holds two.
		waitFor(() -> {
			Intent next = shadowOf(app).getNextStartedActivity();
			return next != null && started.add(next) && started.size() == 2;
		});
		// The intent with ACTION_VIEW is the install request. Once it is removed, the one left
		// must be MainActivity.
		Intent install = Intent.ACTION_VIEW.equals(started.get(0).getAction()) ? started.get(0) : started.get(1);
		assertTrue(started.remove(install));
		assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());
		// The build is saved under external storage at Contents.UPDATE plus weltera.apk. Its text
		// must equal the body the server sends for /app/weltera.apk.
		File apk = new File(Environment.getExternalStorageDirectory(), Contents.UPDATE + "weltera.apk");
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals("build /app/weltera.apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
	}
}
