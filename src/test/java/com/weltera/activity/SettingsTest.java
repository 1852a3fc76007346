/*
 * Exercises the personal settings screens: avatar, sex and city, the update check and logout,
 * nickname, feedback and about. Each test logs in a new user, drives a screen, and reads the
 * server's copy of the user through saved to confirm what was stored. sheet taps an entry of the
 * latest dialog. Picker and camera results are handed back by hand with receiveResult.
 */
package com.weltera.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.weltera.AppTestBase;
import com.weltera.R;
import com.weltera.utils.Contents;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The server's record of the logged-in user. */
	private static JSONObject saved() {
		return saved(Contents.user.id);
	}

	private static JSONObject saved(String id) {
		// findFirst().get() throws when no user record has that id, which fails the test.
		return server.records("users").stream().filter(u -> u.getString("id").equals(id)).findFirst().get();
	}

	/** Taps the sheet's item which (from 1). */
	private static void sheet(int which) {
		// which counts from 1, so item 1 is child 0 of the dialog's lLayout_content.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((ViewGroup) dialog.findViewById(R.id.lLayout_content)).getChildAt(which - 1).performClick();
	}

	@Test
	public void settingsShowTheUserAndChangeAvatarSexAndCity() throws Exception {
		loginNewUser("13800000071", "secret1");
		// The test reads me.shown after the avatar upload, so MeTab is registered on the default
		// EventBus before the screen opens.
		AccountTest.MeTab me = new AccountTest.MeTab();
		EventBus.getDefault().register(me);
		OfPersonSetActivity_ settings = Robolectric.buildActivity(OfPersonSetActivity_.class).setup().get();
		assertEquals("13800000071", text(settings, R.id.phone));
		assertEquals("检测更新  V1.0", text(settings, R.id.version));

		settings.findViewById(R.id.set_icon).performClick();
		// Item 2 of the avatar sheet opens the gallery with ACTION_PICK.
		sheet(2);
		Intent gallery = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		shadowOf(settings).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		// The picked image goes on to the crop action instead of being uploaded directly.
		Intent crop = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// A cancelled crop brings no bitmap and changes nothing.
		shadowOf(settings).receiveResult(crop, Activity.RESULT_CANCELED, new Intent());
		shadowOf(settings).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		// After the 8×8 bitmap is cropped, the server record and the MeTab listener must carry the
		// same header value.
		waitFor(() -> saved().getString("header") != null && me.shown != null);
		assertEquals(saved().getString("header"), me.shown.header);

		// The camera's photo is cropped once, even when its result comes back twice.
		settings.findViewById(R.id.set_icon).performClick();
		sheet(1);
		Intent camera = shadowOf(settings).getNextStartedActivityForResult().intent;
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The non-short-circuit | runs both calls, and the assert passes when either the folder or
		// the file was newly made.
		assertTrue(photo.getParentFile().mkdirs() | photo.createNewFile());
		shadowOf(settings).receiveResult(camera, Activity.RESULT_OK, null);
		shadowOf(settings).receiveResult(camera, Activity.RESULT_OK, null);
		// Two camera results give one crop request for the photo's file URI, and the second poll
		// finds nothing left.
		assertEquals(Uri.fromFile(photo), shadowOf(settings).getNextStartedActivityForResult().intent.getData());
		assertNull(shadowOf(settings).getNextStartedActivityForResult());

		settings.findViewById(R.id.set_sex).performClick();
		sheet(2);
		// Item 2 of the sex sheet sets 女, which is stored on the server as sex 0.
		assertEquals("女", text(settings, R.id.sex));
		waitFor(() -> "0".equals(saved().getString("sex")));

		settings.findViewById(R.id.set_location).performClick();
		Intent cities = shadowOf(settings).getNextStartedActivity();
		// The city picker is started without a result request, yet picking row 4 updates the
		// settings screen straight away.
		Activity picker = Robolectric.buildActivity(OfCityActivity_.class, cities).setup().get();
		shadowOf((ListView) picker.findViewById(R.id.city_list)).performItemClick(4);
		assertEquals("深圳", text(settings, R.id.location));
		waitFor(() -> "深圳".equals(saved().getString("city")));
	}

	@Test
	public void checksForAnUpdateAndLogsOut() throws Exception {
		loginNewUser("13800000072", "secret1");
		OfPersonSetActivity_ settings = Robolectric.buildActivity(OfPersonSetActivity_.class).setup().get();
		settings.findViewById(R.id.set_update).performClick();
		waitFor(() -> "您使用的已经是最新的版本".equals(ShadowToast.getTextOfLatestToast()));
		// Publishing a newer version makes the next check show a dialog with its text. The finally
		// block restores version 1 with empty text so later tests see no update.
		server.publishVersion(2, 1, "新版本");
		try {
			settings.findViewById(R.id.set_update).performClick();
			waitFor(() -> ShadowDialog.getLatestDialog() != null);
			assertEquals("新版本", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text)).getText().toString());
		} finally {
			server.publishVersion(1, 1, "");
		}

		// The id is read before logout, so the record can still be looked up afterwards.
		String id = Contents.user.id;
		settings.findViewById(R.id.set_exit).performClick();
		sheet(1);
		waitFor(settings::isFinishing);
		assertFalse(Contents.user.islogin);
		// Logout clears the user's key on the server as well as the local login flag.
		assertNull(saved(id).getString("key"));
	}

	@Test
	public void changesTheNickname() throws Exception {
		loginNewUser("13800000073", "secret1");
		OfPersonNicknameActivity_ screen = Robolectric.buildActivity(OfPersonNicknameActivity_.class).setup().get();
		((EditText) screen.findViewById(R.id.nick_verify)).setText(" ");
		// A lone space is refused as empty.
		screen.findViewById(R.id.viewstub_textview).performClick();
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.nick_verify)).setText("山里人");
		screen.findViewById(R.id.viewstub_textview).performClick();
		waitFor(screen::isFinishing);
		assertEquals("山里人", saved().getString("nick"));
		assertEquals("山里人", Contents.user.nick);

		// A fresh screen that is submitted without typing finishes straight away.
		screen = Robolectric.buildActivity(OfPersonNicknameActivity_.class).setup().get();
		screen.findViewById(R.id.viewstub_textview).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void sendsFeedbackWithTheDevice() throws Exception {
		loginNewUser("13800000074", "secret1");
		OfPersonFeedBackActivity_ screen = Robolectric.buildActivity(OfPersonFeedBackActivity_.class).setup().get();
		// 提交 reads on the title bar.
		float text = Color.luminance(((TextView) screen.findViewById(R.id.compelettext)).getCurrentTextColor());
		float bar = Color.luminance(((ColorDrawable) ((View) screen.findViewById(R.id.tv_title_bar).getParent()).getBackground()).getColor());
		assertTrue((Math.max(text, bar) + 0.05) / (Math.min(text, bar) + 0.05) >= 3);
		screen.findViewById(R.id.viewstub_textview).performClick();
		assertEquals("请描述您遇到的问题或者建议", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.feed_text)).setText("地图加载慢");
		screen.findViewById(R.id.viewstub_textview).performClick();
		// The content is checked before the phone number.
		assertEquals("请输入您的手机号码", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.feed_phone)).setText("13800000074");
		screen.findViewById(R.id.viewstub_textview).performClick();
		waitFor(screen::isFinishing);
		JSONObject sent = server.records("feedback").get(0);
		assertEquals("地图加载慢", sent.getString("content"));
		// The device model is sent along with the feedback.
		assertEquals(android.os.Build.MODEL, sent.getString("mobileModel"));

		screen = Robolectric.buildActivity(OfPersonFeedBackActivity_.class).setup().get();
		// Backing out of a fresh screen sends nothing, so there is still exactly one feedback
		// record.
		screen.findViewById(R.id.stubTree_back).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(1, server.records("feedback").size());
	}

	@Test
	public void showsAboutUs() throws Exception {
		OfSetAboutUs_ screen = Robolectric.buildActivity(OfSetAboutUs_.class).setup().get();
		assertEquals("关于我们", text(screen, R.id.tv_title_bar));
		screen.findViewById(R.id.stubTree_back).performClick();
		assertTrue(screen.isFinishing());
	}
}
