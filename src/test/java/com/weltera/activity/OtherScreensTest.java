/*
 * Covers the remaining browse screens under Robolectric. These are the discover feed and
 * travel-note list as fragments, the guide, line and equipment lists with their filters, the image
 * album, the travel-note detail and the WeChat entry. host attaches a fragment to a bare
 * FragmentActivity, and started clicks a view and returns the intent it started. pick runs the
 * shared OfItemsActivity_ option picker and feeds its result back. Lists fill from the test server
 * asynchronously, so counts are polled, and pull-to-refresh lists report two extra rows, hence the
 * + 2.
 */
package com.weltera.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weltera.AppTestBase;
import com.weltera.R;
import com.weltera.imagepaper.ImagePagerActivity;
import com.weltera.ui.MyGridView;
import com.weltera.utils.Contents;
import com.weltera.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class OtherScreensTest extends AppTestBase {
	/** Hosts fragment in the smallest activity that can, as a tab of the main screen would be. */
	private static FragmentActivity host(Fragment fragment) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Runs the commit at once, so the fragment's views can be found as soon as host returns.
		host.getSupportFragmentManager().executePendingTransactions();
		return host;
	}

	private static Intent started(Activity screen, View view) {
		view.performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	private static void pick(Activity screen, int button, int position) throws Exception {
		screen.findViewById(button).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
		// The picker is built as OfItemsActivity_ from the started intent, whatever component that
		// intent names.
		Activity picker = Robolectric.buildActivity(OfItemsActivity_.class, intent).setup().get();
		shadowOf((ListView) picker.findViewById(R.id.search_item_listview)).performItemClick(position);
		// The picker's result code and intent go back to the screen as though the framework had
		// returned them.
		shadowOf(screen).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void theDiscoverFeedShowsAdsShortcutsAndRows() throws Exception {
		FragmentActivity host = host(new OfDiscoverActivity());
		ViewGroup sections = (ViewGroup) host.findViewById(R.id.lv_discover_section);
		// One child plus 4 sections. As the taps below show, section 3 holds lines and section 4
		// holds equipment.
		waitFor(() -> sections.getChildCount() == 1 + 4);
		waitFor(() -> ((ViewPager) host.findViewById(R.id.av_discover_pager)).getAdapter().getCount() == 3);
		assertEquals(OfLinesActivity_.class.getName(), started(host, host.findViewById(R.id.rb_lines)).getComponent().getClassName());

		ListView lines = (ListView) sections.getChildAt(3).findViewById(R.id.lv_row);
		shadowOf(lines).performItemClick(0);
		Intent detail = shadowOf(host).getNextStartedActivity();
		assertEquals("line", detail.getStringExtra("type"));
		assertEquals("l1", detail.getStringExtra("infoId"));
		assertEquals(OfEquipmentsActivity_.class.getName(),
				started(host, sections.getChildAt(4).findViewById(R.id.more_ll)).getComponent().getClassName());
	}

	@Test
	public void guidesLinesAndEquipmentListFilterAndOpenTheirItems() throws Exception {
		OfRaidersActivity_ raiders = Robolectric.buildActivity(OfRaidersActivity_.class).setup().get();
		GridView guides = ((PullToRefreshGridView) raiders.findViewById(R.id.pr_gv_radious)).getRefreshableView();
		waitFor(() -> guides.getAdapter() != null && guides.getAdapter().getCount() == 5);
		shadowOf(guides).performItemClick(1);
		assertEquals("r2", shadowOf(raiders).getNextStartedActivity().getStringExtra("infoId"));

		OfLinesActivity_ lines = Robolectric.buildActivity(OfLinesActivity_.class).setup().get();
		ListView lineList = ((PullToRefreshListView) lines.findViewById(R.id.fr_lines_listview)).getRefreshableView();
		waitFor(() -> lineList.getAdapter() != null && lineList.getAdapter().getCount() == 5 + 2);
		ListAdapter lineAdapter = lineList.getAdapter();
		// 100-300KM is the second distance.
		pick(lines, R.id.rb_two_selected, 1);
		waitFor(() -> lineList.getAdapter().getCount() == 3 + 2);
		// Filtering refills the existing adapter instead of replacing it.
		assertSame(lineAdapter, lineList.getAdapter());
		// Position 1 is the first line after the leading extra row, l1.
		shadowOf(lineList).performItemClick(1);
		Intent line = shadowOf(lines).getNextStartedActivity();
		assertEquals("line", line.getStringExtra("type"));
		assertEquals("l1", line.getStringExtra("infoId"));
		// 0-500元 is the first cost.
		pick(lines, R.id.rb_three_selected, 0);
		waitFor(() -> lineList.getAdapter().getCount() == 1 + 2);
		// Opened again, the screen shows the cached unfiltered first page.
		OfLinesActivity_ again = Robolectric.buildActivity(OfLinesActivity_.class).setup().get();
		// There is no wait here: the cached page must be in the adapter as soon as setup returns.
		assertEquals(5 + 2, ((PullToRefreshListView) again.findViewById(R.id.fr_lines_listview)).getRefreshableView().getAdapter().getCount());

		OfEquipmentsActivity_ equipments = Robolectric.buildActivity(OfEquipmentsActivity_.class).setup().get();
		MyGridView grid = (MyGridView) equipments.findViewById(R.id.lv_row);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
		waitFor(() -> ((ViewPager) equipments.findViewById(R.id.av_ads_pager)).getAdapter().getCount() == 2);
		// 照明 is the fourth type.
		pick(equipments, R.id.rb_one_selected, 3);
		waitFor(() -> grid.getAdapter().getCount() == 2);
		// The type filter leaves 2 items, and the first of them is e5.
		shadowOf(grid).performItemClick(0);
		Intent equipment = shadowOf(equipments).getNextStartedActivity();
		assertEquals("equipment", equipment.getStringExtra("type"));
		assertEquals("e5", equipment.getStringExtra("infoId"));
	}

	@Test
	public void theAlbumSwipesWithItsCounter() throws Exception {
		ArrayList<String> urls = new ArrayList<String>(Arrays.asList(server.url() + "/img/1.png", server.url() + "/img/2.png"));
		OfAlbumActivity_ album = Robolectric.buildActivity(OfAlbumActivity_.class,
				new Intent().putStringArrayListExtra("imageurls", urls)).setup().get();
		TextView counter = (TextView) album.findViewById(R.id.page_text);
		// The counter reads the current page plus 1 over the page count, and it follows
		// setCurrentItem without any wait.
		assertEquals("1/2", counter.getText().toString());
		((ViewPager) album.findViewById(R.id.view_pager)).setCurrentItem(1);
		assertEquals("2/2", counter.getText().toString());
	}

	@Test
	public void travelNotesListAndOpenANote() throws Exception {
		FragmentActivity host = host(new OfTravelsNoteActivity());
		ListView notes = ((PullToRefreshListView) host.findViewById(R.id.atn_lv)).getRefreshableView();
		waitFor(() -> notes.getAdapter() != null && notes.getAdapter().getCount() == 3 + 2);
		// Position 2, after the leading extra row, is the second note, t2.
		shadowOf(notes).performItemClick(2);
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals("t2", open.getStringExtra("infoId"));

		// The user logs in only now, so the list above is shown logged out while the collect tap
		// below has a user to save for.
		loginNewUser("13800000091", "secret1");
		// The detail screen is built from the intent the list row started, which carries infoId
		// t2.
		OfTravelsNoteDetails_ note = Robolectric.buildActivity(OfTravelsNoteDetails_.class, open).setup().get();
		waitFor(() -> "海南环岛".equals(((TextView) note.findViewById(R.id.detail_title)).getText().toString()));
		assertEquals("3", ((TextView) note.findViewById(R.id.news_adNum)).getText().toString());
		waitFor(() -> shadowOf((WebView) note.findViewById(R.id.detail_webview)).getLastLoadDataWithBaseURL() != null);
		assertEquals(ImagePagerActivity.class.getName(), started(note, note.findViewById(R.id.detail_pic)).getComponent().getClassName());
		note.findViewById(R.id.collect).performClick();
		waitFor(() -> Contents.collects.containsKey("t2"));
		// The collection is stored with type travel, where an activity's collection is
		// businessactivity.
		assertEquals("travel", server.records("collections").get(0).getString("type"));
		note.findViewById(R.id.share).performClick();
		// comment opens with the note's infoId. The share tap before it has no check of its own.
		assertEquals("t2", started(note, note.findViewById(R.id.comment)).getStringExtra("infoId"));
	}

	@Test
	public void theWeChatEntryStarts() throws Exception {
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		// The entry screen must stay open after setup instead of finishing at once.
		assertFalse(entry.isFinishing());
	}
}
