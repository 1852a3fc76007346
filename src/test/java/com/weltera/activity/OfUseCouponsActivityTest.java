/*
 * Checks which claimed coupons the coupon picker offers for an activity and head count, what it
 * returns on confirm, and that a refresh drops the selection. open, which OfApplyActivityTest also
 * uses, waits until the list holds more than its two extra rows or the empty view shows.
 */
package com.weltera.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weltera.AppTestBase;
import com.weltera.R;
import com.weltera.data.model.CouponsModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OfUseCouponsActivityTest extends AppTestBase {
	static OfUseCouponsActivity_ open(String infoId, String people) throws Exception {
		OfUseCouponsActivity_ screen = Robolectric.buildActivity(OfUseCouponsActivity_.class,
				new Intent().putExtra("infoId", infoId).putExtra("type", people)).setup().get();
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.coupins_lv)).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() > 2 || screen.findViewById(R.id.coupins_notiem).getVisibility() == View.VISIBLE);
		return screen;
	}

	@Test
	public void offersTheCouponsValidForTheActivityAndHeadCount() throws Exception {
		loginNewUser("13800000031", "secret1");
		claimCoupon("WELCOME50");
		claimCoupon("A1SPECIAL");
		// For one person on a2 neither claimed coupon qualifies, so the empty view shows.
		assertEquals(View.VISIBLE, open("a2", "1").findViewById(R.id.coupins_notiem).getVisibility());

		OfUseCouponsActivity_ screen = open("a2", "2");
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.coupins_lv)).getRefreshableView();
		// The count less the list's two extra rows leaves the one coupon that qualifies for 2
		// people.
		assertEquals(1, list.getAdapter().getCount() - 2);
		shadowOf(list).performItemClick(1);
		screen.findViewById(R.id.coupins_enter).performClick();
		assertEquals(1, shadowOf(screen).getResultCode());
		// On confirm the result code is 1, and the result intent carries "50" under infoId and the
		// coupon's server id under type.
		assertEquals("50", shadowOf(screen).getResultIntent().getStringExtra("infoId"));
		assertEquals(server.records("coupons").get(0).getString("id"), shadowOf(screen).getResultIntent().getStringExtra("type"));

		// A refresh brings the coupons back unselected, so confirming returns none.
		OfUseCouponsActivity_ again = open("a2", "2");
		ListView coupons = ((PullToRefreshListView) again.findViewById(R.id.coupins_lv)).getRefreshableView();
		shadowOf(coupons).performItemClick(1);
		pull((PullToRefreshListView) again.findViewById(R.id.coupins_lv), false);
		waitFor(() -> !((CouponsModel) coupons.getAdapter().getItem(1)).ischeck);
		again.findViewById(R.id.coupins_enter).performClick();
		// With nothing selected after the refresh, confirming cancels.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
	}
}
