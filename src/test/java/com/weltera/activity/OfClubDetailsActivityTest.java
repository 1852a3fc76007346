/*
 * Opens the detail screen of single activities from the test server and checks its fields, the
 * pages its buttons start, who may sign up and the collect toggle. open waits until club_elist has
 * 6 children, which the tests treat as the loaded page. tap returns the intent the click started,
 * or null when it started none.
 */
package com.weltera.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltera.AppTestBase;
import com.weltera.R;
import com.weltera.imagepaper.ImagePagerActivity;
import com.weltera.utils.Contents;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class OfClubDetailsActivityTest extends AppTestBase {
	private OfClubDetailsActivity_ open(String infoId) throws Exception {
		OfClubDetailsActivity_ detail = Robolectric.buildActivity(OfClubDetailsActivity_.class,
				new Intent().putExtra("infoId", infoId)).setup().get();
		waitFor(() -> ((ViewGroup) detail.findViewById(R.id.club_elist)).getChildCount() == 6);
		return detail;
	}

	private static String text(OfClubDetailsActivity_ detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	private static Intent tap(OfClubDetailsActivity_ detail, int id) {
		detail.findViewById(id).performClick();
		return shadowOf(detail).getNextStartedActivity();
	}

	@Test
	public void showsTheActivityAndOpensItsPages() throws Exception {
		OfClubDetailsActivity_ detail = open("a2");
		assertEquals("丹霞山露营之旅", text(detail, R.id.club_title));
		assertEquals("350元/人", text(detail, R.id.club_tv_price));
		assertEquals("020-81000001（王领队）", text(detail, R.id.club_tv_tele));
		assertEquals("3", text(detail, R.id.club_adNum));

		Intent gallery = tap(detail, R.id.club_img);
		assertEquals(ImagePagerActivity.class.getName(), gallery.getComponent().getClassName());
		// Index 1 of the image list is the activity's second picture, a2-2.png.
		assertEquals(server.url() + "/img/a2-2.png", gallery.getStringArrayListExtra("image_urls").get(1));
		assertEquals(server.url() + "/page/a2/business.do", tap(detail, R.id.club_business).getStringExtra("of_tarent_url"));
		assertEquals("a2", tap(detail, R.id.comment).getStringExtra("infoId"));
		// When logged out, sign-up sends the user to the login screen instead of the form.
		assertEquals(OfLoginActivity_.class.getName(), tap(detail, R.id.club_submit).getComponent().getClassName());
	}

	@Test
	public void signUpOpensTheFormOnlyBeforeTheStart() throws Exception {
		loginNewUser("13800000021", "secret1");
		Intent form = tap(open("a2"), R.id.club_submit);
		assertEquals(OfApplyActivity_.class.getName(), form.getComponent().getClassName());
		assertEquals("350", form.getStringExtra("price"));
		// The sign-up button on a24 starts no activity, so tap returns null.
		assertNull(tap(open("a24"), R.id.club_submit));
	}

	@Test
	public void collectingThenUncollectingChangesWhatTheServerHolds() throws Exception {
		loginNewUser("13800000022", "secret1");
		OfClubDetailsActivity_ detail = open("a3");
		detail.findViewById(R.id.stubTree_collect).performClick();
		waitFor(() -> server.records("collections").size() == 1);
		waitFor(() -> Contents.collects.containsKey("a3"));
		assertEquals("businessactivity", server.records("collections").get(0).getString("type"));

		// A fresh screen is opened so that it loads a3 as already collected, and the same button
		// then uncollects it.
		detail = open("a3");
		detail.findViewById(R.id.stubTree_collect).performClick();
		waitFor(() -> server.records("collections").isEmpty() && !Contents.collects.containsKey("a3"));
		// 11 is the result code MineTest feeds back to drop an uncollected row.
		assertEquals(11, shadowOf(detail).getResultCode());
	}
}
