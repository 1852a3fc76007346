/*
 * Tests the main screen's three tabs, held in a ViewPager. It covers switching by the bottom
 * buttons, the one-time welcome overlay and launch extras that open an item's screen. It also
 * covers the club tab's server list, paging and cached replies, the destinations feed, and the me
 * tab following UserModel posts. page fetches a tab's fragment view through the pager adapter, and
 * list unwraps that tab's list adapter. Tabs records IsDestroyEvent posts for this class and for
 * DestinationsTest.
 */
package com.weltera.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weltera.AppTestBase;
import com.weltera.R;
import com.weltera.adapter.MyViewPagerAdapter;
import com.weltera.cfg.Config;
import com.weltera.data.model.ActivityModel;
import com.weltera.data.model.UserModel;
import com.weltera.data.rsp.AdsRsp;
import com.weltera.data.rsp.QueryActivityRsp;
import com.weltera.eventbus.IsDestroyEvent;
import com.weltera.utils.Contents;
import com.weltera.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {
	public static class Tabs {
		/**
		 * The last IsDestroyEvent received; null until one is posted.
		 */
		IsDestroyEvent event;

		public void onEventMainThread(IsDestroyEvent event) {
			this.event = event;
		}
	}

	/**
	 * The MainActivity each test builds, read by page and list.
	 */
	private MainActivity main;

	private View page(int index) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewpager);
		// Takes the adapter's getItem for index and reads that fragment's view, which is null
		// until the view has been created.
		Fragment fragment = ((MyViewPagerAdapter) pager.getAdapter()).getItem(index);
		return fragment.getView();
	}

	private ListAdapter list(int index) {
		ListView list = ((PullToRefreshListView) page(index).findViewById(R.id.pull_refresh_listview)).getRefreshableView();
		// Unwraps the HeaderViewListAdapter, so counts include the wrapped adapter's own header
		// row but not the ListView's headers and footers.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void bottomTabsSwitchPagesAndTheOverlayShowsOnce() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewpager);
		// The overlay shows on the first launch; a second launch in this test has no overlay view
		// at all.
		assertEquals(View.VISIBLE, main.findViewById(R.id.viewstub_welcomet).getVisibility());
		main.findViewById(R.id.rbThree).performClick();
		assertEquals(2, pager.getCurrentItem());
		// An IsDestroyEvent carrying true sends the pager back to the first page.
		EventBus.getDefault().post(new IsDestroyEvent(true));
		assertEquals(0, pager.getCurrentItem());

		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(main.findViewById(R.id.viewstub_welcomet));
	}

	@Test
	public void launchExtrasOpenThatItemsScreen() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("type", "line").putExtra("infoId", "l1")).setup().get();
		// Type "line" opens the detail screen with the extras passed on; "businessactivity" opens
		// club details instead.
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(OfDiscoverDetailActivity_.class.getName(), detail.getComponent().getClassName());
		assertEquals("line", detail.getStringExtra("type"));
		assertEquals("l1", detail.getStringExtra("infoId"));

		main = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("type", "businessactivity").putExtra("infoId", "a2")).setup().get();
		assertEquals(OfClubDetailsActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void clubTabListsTheServersActivitiesAndPagesOnPullUp() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first row is the header of ads and categories.
		waitFor(() -> list(0).getCount() == 1 + 20);
		// 20 activities follow the header, a1 first; pulling up adds 2, a22 last at position 22,
		// and the ad pager ends with 3 pages.
		assertEquals("a1", ((ActivityModel) list(0).getItem(1)).id);
		pull((PullToRefreshListView) page(0).findViewById(R.id.pull_refresh_listview), true);
		waitFor(() -> list(0).getCount() == 1 + 22);
		assertEquals("a22", ((ActivityModel) list(0).getItem(22)).id);
		waitFor(() -> ((ViewPager) page(0).findViewById(R.id.av_discover_pager)).getAdapter().getCount() == 3);
	}

	@Test
	public void clubTabShowsCachedRepliesFirst() throws Exception {
		QueryActivityRsp cached = new QueryActivityRsp();
		cached.code = "0";
		cached.activitys = new ArrayList<ActivityModel>();
		cached.activitys.add(new ActivityModel());
		cached.activitys.get(0).title = "上次的活动";
		AdsRsp ads = new AdsRsp();
		ads.ads = new ArrayList<>();
		android.content.Context context = RuntimeEnvironment.getApplication();
		// Seeds the three preference keys with JSON replies: one activity and empty ad lists.
		Utils.savePreferences(context, "activitys", JSON.toJSONString(cached));
		Utils.savePreferences(context, "clubads", JSON.toJSONString(ads));
		Utils.savePreferences(context, "clubpicads", JSON.toJSONString(ads));
		// With the server out of reach, what shows is the cache.
		try (ServerSocket closed = new ServerSocket(0)) {
			Config.BASE_API = "http://127.0.0.1:" + closed.getLocalPort();
		}
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Restored right after setup, so later tests reach the server again.
		Config.BASE_API = server.url();
		// Read without waiting, so the cached activity is already shown when setup returns.
		assertEquals("上次的活动", ((ActivityModel) list(0).getItem(1)).title);
	}

	@Test
	public void destinationsTabShowsTheFeedTwoPerRow() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rbTwo).performClick();
		// Five destinations: the header, two rows of two and the "more" row.
		waitFor(() -> list(1).getCount() == 4);
		ListView grid = ((PullToRefreshListView) page(1).findViewById(R.id.pull_refresh_listview)).getRefreshableView();
		// Row 2 is the second pair, holding the fourth and fifth destinations; getView with no
		// view to reuse builds a fresh one.
		View lastPair = list(1).getView(2, null, grid);
		assertEquals("沙面", ((TextView) lastPair.findViewById(R.id.discover_text1)).getText().toString());
		assertEquals("长隆", ((TextView) lastPair.findViewById(R.id.discover_text2)).getText().toString());
	}

	@Test
	public void meTabShowsTheLoginPromptThenTheUser() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rbThree).performClick();
		// Runs looper tasks due within 100 ms so the me page is in place before its views are
		// read.
		shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(100));
		TextView name = (TextView) page(2).findViewById(R.id.info_name);
		// Logged out, the name shows the login prompt.
		assertEquals("登录", name.getText().toString());

		Contents.user.islogin = true;
		Contents.user.nick = "阿杰";
		Contents.user.sex = "1";
		Contents.user.type = 0;
		// Posting the user updates the tab at once: the name shows the nick, and the sex view
		// becomes visible.
		EventBus.getDefault().post(Contents.user);
		assertEquals("阿杰", name.getText().toString());
		assertEquals(View.VISIBLE, page(2).findViewById(R.id.info_sex).getVisibility());

		UserModel nick = new UserModel();
		nick.type = 3;
		nick.nick = "小林";
		// A separate UserModel with type 3 and no login flag still replaces the name.
		EventBus.getDefault().post(nick);
		assertEquals("小林", name.getText().toString());
	}
}
