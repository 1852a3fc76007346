/*
 * Filters the item list of category 3 by city, days and distance through the picker screens it
 * starts, then opens a row. pick builds whichever picker the tap started, found by its component
 * class name, taps one option and hands the result back. Each filter change refills the list, so
 * the test polls the row count.
 */
package com.weltera.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weltera.AppTestBase;
import com.weltera.R;
import com.weltera.eventbus.GetCityEvent;

import org.junit.Test;
import org.robolectric.Robolectric;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OfClubItemActivityTest extends AppTestBase {
	/**
	 * Records the city of the latest GetCityEvent delivered on the main thread, so the test can
	 * see what the city picker announced.
	 */
	public static class CityListener {
		String city;

		public void onEventMainThread(GetCityEvent event) {
			city = event.city;
		}
	}

	private OfClubItemActivity_ list;

	private ListAdapter rows() {
		ListView view = ((PullToRefreshListView) list.findViewById(R.id.fr_lines_listview)).getRefreshableView();
		// Unwraps the header adapter so that counts hold only data rows, 8 with no filter.
		return ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
	}

	/** Opens the picker the tap started, picks row position of its list and hands its answer back. */
	private void pick(int button, int options, int position) throws Exception {
		list.findViewById(button).performClick();
		Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
		Activity picker = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		shadowOf((ListView) picker.findViewById(options)).performItemClick(position);
		// A picker must finish by itself once an option is tapped.
		assertTrue(picker.isFinishing());
		shadowOf(list).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void filtersTheCategoryByCityDaysAndDistanceAndOpensARow() throws Exception {
		CityListener listener = new CityListener();
		EventBus.getDefault().register(listener);
		list = Robolectric.buildActivity(OfClubItemActivity_.class, new Intent().putExtra("infoId", 3)).setup().get();
		waitFor(() -> rows().getCount() == 8);

		// The cities start at row 1: 深圳 is the fourth city.
		pick(R.id.rb_one_selected, R.id.city_list, 4);
		assertEquals("深圳", listener.city);
		waitFor(() -> rows().getCount() == 1);
		// Row 0 undoes the city filter and brings back all 8 rows.
		pick(R.id.rb_one_selected, R.id.city_list, 0);
		waitFor(() -> rows().getCount() == 8);
		// 2-3天 holds both its ends: a7 and a12 take 2 days, a8 takes 3.
		pick(R.id.rb_three_selected, R.id.search_item_listview, 1);
		waitFor(() -> rows().getCount() == 3);

		ListView view = ((PullToRefreshListView) list.findViewById(R.id.fr_lines_listview)).getRefreshableView();
		// Positions on the raw list view count its header row, so position 2 is the second of the
		// 3 rows, a8.
		shadowOf(view).performItemClick(2);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(OfClubDetailsActivity_.class.getName(), detail.getComponent().getClassName());
		assertEquals("a8", detail.getStringExtra("infoId"));
		// None of them lies at 300-500KM.
		pick(R.id.rb_two_selected, R.id.search_item_listview, 2);
		waitFor(() -> rows().getCount() == 0);
	}
}
