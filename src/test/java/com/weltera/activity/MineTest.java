/*
 * Drives the user's own screens, which list signed-up activities, collected items and coupons,
 * under Robolectric against the test server from AppTestBase. Each test logs in a fresh user and
 * creates its data through ApiClient requests or claimCoupon before building a screen. It then
 * polls with waitFor, because the lists fill asynchronously. The rows and coupons helpers report 0
 * or -1 while a list or tab is not ready yet, so polling never throws.
 */
package com.weltera.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.weltera.AppTestBase;
import com.weltera.R;
import com.weltera.adapter.MyViewPagerAdapter;
import com.weltera.data.model.CollectionsModel;
import com.weltera.net.ApiClient;
import com.weltera.utils.Contents;
import com.weltera.zxing.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends AppTestBase {
	private static Activity anyScreen() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Gives 0 until the list has an adapter, so a waitFor condition can poll a screen whose load
	 * has not finished.
	 */
	private static int rows(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.my_co_lv);
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	@Test
	public void myActivitiesListTheSignUps() throws Exception {
		loginNewUser("13800000081", "secret1");
		OfMyActivitysActivity_ screen = Robolectric.buildActivity(OfMyActivitysActivity_.class).setup().get();
		// This first screen loads before any sign-up exists, and waiting for its net_fail view
		// lets that load settle before the sign-ups are sent.
		waitFor(() -> screen.findViewById(R.id.net_fail).getVisibility() == View.VISIBLE);

		for (String infoId : new String[] { "a2", "a5" }) {
			call(cb -> ApiClient.addsignup(anyScreen(), Contents.user.id, Contents.user.key, infoId, "13800000081", "",
					"张三", "1", null, cb));
		}
		OfMyActivitysActivity_ mine = Robolectric.buildActivity(OfMyActivitysActivity_.class).setup().get();
		waitFor(() -> rows(mine) == 2);
		// A second screen is built because the first one loaded before the sign-ups. On it,
		// position 1 is the second sign-up, so the detail screen must open with infoId a5.
		shadowOf((ListView) mine.findViewById(R.id.my_co_lv)).performItemClick(1);
		Intent detail = shadowOf(mine).getNextStartedActivity();
		assertEquals(OfClubDetailsActivity_.class.getName(), detail.getComponent().getClassName());
		assertEquals("a5", detail.getStringExtra("infoId"));
	}

	@Test
	public void myCollectionsOpenByKindAndDropWhatIsUncollected() throws Exception {
		loginNewUser("13800000082", "secret1");
		for (String infoId : new String[] { "d1", "t1", "a3" }) {
			call(cb -> ApiClient.addCollection(Contents.user.id, Contents.user.key, infoId, anyScreen(), cb));
		}
		OfCollectsActivity_ screen = Robolectric.buildActivity(OfCollectsActivity_.class).setup().get();
		waitFor(() -> rows(screen) == 3);
		assertTrue(Contents.collects.containsKey("t1"));
		ListView list = (ListView) screen.findViewById(R.id.my_co_lv);
		assertEquals("白云山", ((CollectionsModel) list.getAdapter().getItem(0)).title);

		// Rows are opened for a result so the list can hear back from the detail screen. Row 1,
		// the travel note, goes to the note detail screen.
		shadowOf(list).performItemClick(1);
		Intent travel = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(OfTravelsNoteDetails_.class.getName(), travel.getComponent().getClassName());
		shadowOf(list).performItemClick(0);
		Intent destination = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals("destination", destination.getStringExtra("type"));
		// 11 is the result code the detail screen sets after an uncollect, as
		// OfClubDetailsActivityTest checks. It drops the row opened last, here row 0 (d1), so 3
		// rows become 2 and t1 moves up to row 0.
		shadowOf(screen).receiveResult(destination, 11, null);
		assertEquals(2, rows(screen));
		assertEquals("t1", ((CollectionsModel) list.getAdapter().getItem(0)).getInfoId());
	}

	@Test
	public void myCouponsShowEachStatusAndReceiveByCode() throws Exception {
		loginNewUser("13800000083", "secret1");
		claimCoupon("WELCOME50");
		claimCoupon("SPRING20");
		OfMyCouponsActivity screen = Robolectric.buildActivity(OfMyCouponsActivity.class).setup().get();
		ViewPager pager = (ViewPager) screen.findViewById(R.id.ticket_viewpager);
		waitFor(() -> coupons(screen, 0) == 1);
		screen.findViewById(R.id.ticket_03).performClick();
		waitFor(() -> coupons(screen, 2) == 1);

		screen.findViewById(R.id.ticket_04).performClick();
		// Runs pending main-thread work so the fragment behind tab 3 has a view before receive_ig
		// is looked up in it.
		shadowOf(screen.getMainLooper()).idle();
		tab(screen, 3).findViewById(R.id.receive_ig).performClick();
		Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
		// The scanner is built from the very intent the coupon screen started, and the code is
		// typed into its result field.
		CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		((EditText) scanner.findViewById(R.id.edittxt_result)).setText("A1SPECIAL");
		scanner.findViewById(R.id.return_scan_result).performClick();
		waitFor(scanner::isFinishing);
		// Only the scanner's result code goes back, with no data intent. The screen then returns
		// to its first tab, where the received coupon makes 2 unused rows.
		shadowOf(screen).receiveResult(scan, shadowOf(scanner).getResultCode(), null);
		assertEquals(0, pager.getCurrentItem());
		waitFor(() -> coupons(screen, 0) == 2);

		screen.findViewById(R.id.viewstub_textview).performClick();
		assertEquals(server.url() + "/coupons/explain.do", shadowOf(screen).getNextStartedActivity().getStringExtra("of_tarent_url"));
	}

	private static View tab(OfMyCouponsActivity screen, int index) {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.ticket_viewpager);
		return ((MyViewPagerAdapter) pager.getAdapter()).getItem(index).getView();
	}

	/** The rows of the coupon tab for status 0 (unused), 1 (used) or 2 (expired). */
	private static int coupons(OfMyCouponsActivity screen, int status) {
		View tab = tab(screen, status);
		// -1 marks a tab with no view yet, which no waitFor target equals, so polling just goes
		// on.
		return tab == null ? -1 : ((ListView) tab.findViewById(R.id.fragment_lv)).getAdapter().getCount();
	}
}
