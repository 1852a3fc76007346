/*
 * Covers the destinations list, the shared detail screen and the comments screen. Lists are
 * PullToRefreshListViews: rows reads their data size, pull fires the pull-up listener to load the
 * next page, and pick plays through a filter screen and hands its result back by hand. Tests check
 * what the StubServer serves and stores, and one points BASE_API at a closed port to force a
 * failed load.
 */
package com.weltera.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weltera.AppTestBase;
import com.weltera.R;
import com.weltera.cfg.Config;
import com.weltera.data.model.CommentsModel;
import com.weltera.data.model.DestinationModel;
import com.weltera.eventbus.IsDestroyEvent;
import com.weltera.net.ApiClient;
import com.weltera.utils.Contents;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DestinationsTest extends AppTestBase {
	private static ListView list(Activity screen, int id) {
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}

	private static int rows(Activity screen, int id) {
		// Returns -1 until an adapter is set, so a wait cannot pass early; otherwise the count
		// less two extra rows, with the data starting at position 1, e.g. a count of 22 gives 20
		// destinations.
		return list(screen, id).getAdapter() == null ? -1 : list(screen, id).getAdapter().getCount() - 2;
	}

	private static void pick(Activity screen, int button, int options, int position) throws Exception {
		screen.findViewById(button).performClick();
		// Robolectric does not run the picker on its own, so it is built from the intent the
		// button started for a result, its row at position is clicked, and its result code and
		// intent are delivered back to screen.
		Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
		Activity picker = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		shadowOf((ListView) picker.findViewById(options)).performItemClick(position);
		shadowOf(screen).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private static OfDiscoverDetailActivity_ detail(String type, String infoId) throws Exception {
		OfDiscoverDetailActivity_ screen = Robolectric.buildActivity(OfDiscoverDetailActivity_.class,
				new Intent().putExtra("type", type).putExtra("infoId", infoId)).setup().get();
		// The title view cannot be found right after setup, so the wait holds until it appears.
		waitFor(() -> screen.findViewById(R.id.tv_temp_title) != null);
		return screen;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void searchesFiltersAndPagesTheDestinations() throws Exception {
		OfDestinationsActivity_ screen = Robolectric.buildActivity(OfDestinationsActivity_.class).setup().get();
		// 20 rows make a full first page; pulling up appends the remaining 2, and assertSame shows
		// the adapter is kept rather than replaced.
		waitFor(() -> rows(screen, R.id.fr_lines_listview) == 20);
		ListAdapter firstPage = list(screen, R.id.fr_lines_listview).getAdapter();
		pull((PullToRefreshListView) screen.findViewById(R.id.fr_lines_listview), true);
		waitFor(() -> rows(screen, R.id.fr_lines_listview) == 22);
		assertSame(firstPage, list(screen, R.id.fr_lines_listview).getAdapter());

		// 桂林 is the fifteenth city, and 海滨海岛 the third topic.
		pick(screen, R.id.rb_one_selected, R.id.city_list, 15);
		// The city filter narrows the list to 4; the topic on top of it leaves 1.
		waitFor(() -> rows(screen, R.id.fr_lines_listview) == 4);
		pick(screen, R.id.rb_two_selected, R.id.search_item_listview, 2);
		waitFor(() -> rows(screen, R.id.fr_lines_listview) == 1);
		assertEquals("象鼻山", ((DestinationModel) list(screen, R.id.fr_lines_listview).getAdapter().getItem(1)).title);
		// Tapping the row opens the detail screen with type "destination" and that row's id.
		shadowOf(list(screen, R.id.fr_lines_listview)).performItemClick(1);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals("destination", detail.getStringExtra("type"));
		assertEquals("d15", detail.getStringExtra("infoId"));

		// A keyword search drops the city and topic.
		((EditText) screen.findViewById(R.id.search_et)).setText("长隆");
		((EditText) screen.findViewById(R.id.search_et)).onEditorAction(EditorInfo.IME_ACTION_SEND);
		// The keyboard's send action starts the search, which returns 2 rows.
		waitFor(() -> rows(screen, R.id.fr_lines_listview) == 2);

		// Opened again, the screen shows the cached unfiltered first page.
		assertEquals(20, rows(Robolectric.buildActivity(OfDestinationsActivity_.class).setup().get(), R.id.fr_lines_listview));
	}

	@Test
	public void theDetailPageShowsEachKindOfItem() throws Exception {
		// Each row holds the type, the infoId, the expected title, the section label and the page
		// path that label links to.
		String[][] kinds = { { "destination", "d1", "白云山", "出行必看", "/page/d1/mustSee.do" },
				{ "raiders", "r1", "川藏线自驾攻略", "推荐行程", "/page/r1/trip.do" },
				{ "line", "l1", "广州—丹霞山", "推荐行程", "/page/l1/trip.do" },
				{ "equipment", "e1", "双人帐篷", "商品详情", "/page/e1/details.do" } };
		for (String[] kind : kinds) {
			OfDiscoverDetailActivity_ screen = detail(kind[0], kind[1]);
			assertEquals(kind[2], text(screen, R.id.tv_temp_title));
			// Every kind shows the badge "3" and one info block whose label opens a page named
			// after it, at server.url() plus the path.
			assertEquals("3", text(screen, R.id.news_adNum));
			assertEquals(1, ((ViewGroup) screen.findViewById(R.id.info_layout)).getChildCount());
			assertEquals(kind[3], text(screen, R.id.tv_temp1));
			screen.findViewById(R.id.lv_temp1).performClick();
			Intent page = shadowOf(screen).getNextStartedActivity();
			assertEquals(kind[3], page.getStringExtra("of_tarent_name"));
			assertEquals(server.url() + kind[4], page.getStringExtra("of_tarent_url"));
		}
		// A fresh equipment detail also shows its price.
		assertEquals("399", text(detail("equipment", "e1"), R.id.tv_equment_price));
	}

	@Test
	public void theDetailPageCollectsCommentsAndShares() throws Exception {
		OfDiscoverDetailActivity_ screen = detail("raiders", "r2");
		screen.findViewById(R.id.collect).performClick();
		// Collecting while logged out opens the login screen instead.
		assertEquals(OfLoginActivity_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		loginNewUser("13800000061", "secret1");
		// A new detail screen is built after login; collecting then records the item in
		// Contents.collects and on the server with its type.
		screen = detail("raiders", "r2");
		screen.findViewById(R.id.collect).performClick();
		waitFor(() -> Contents.collects.containsKey("r2"));
		assertEquals("raiders", server.records("collections").get(0).getString("type"));
		((EditText) screen.findViewById(R.id.edittext)).setText("路况很好\uD83D\uDE00");
		screen.findViewById(R.id.submit).performClick();
		// The trailing emoji typed above is missing from the stored content, so only the plain
		// text is matched.
		waitFor(() -> server.records("comments").stream().anyMatch(c -> "r2".equals(c.getString("infoId"))
				&& "路况很好".equals(c.getString("content"))));
		// Share only has to run without throwing; comment opens the comments screen for r2.
		screen.findViewById(R.id.share).performClick();
		screen.findViewById(R.id.comment).performClick();
		assertEquals("r2", shadowOf(screen).getNextStartedActivity().getStringExtra("infoId"));
		screen.findViewById(R.id.collect).performClick();
		// A second collect click removes the collection again.
		waitFor(() -> server.records("collections").isEmpty());
	}

	@Test
	public void aFailedLoadShowsNetFailWhichLeadsBackToTheFirstTab() throws Exception {
		// Binding port 0 takes a free local port; closing it leaves nothing listening there, so
		// the screen's requests fail.
		try (ServerSocket closed = new ServerSocket(0)) {
			Config.BASE_API = "http://127.0.0.1:" + closed.getLocalPort();
		}
		OfDiscoverDetailActivity_ screen = Robolectric.buildActivity(OfDiscoverDetailActivity_.class,
				new Intent().putExtra("type", "line").putExtra("infoId", "l2")).setup().get();
		waitFor(() -> screen.findViewById(R.id.net_fail).getVisibility() == android.view.View.VISIBLE);
		// Restored before the click, so later steps and tests reach the server again.
		Config.BASE_API = server.url();
		MainActivityTest.Tabs tabs = new MainActivityTest.Tabs();
		de.greenrobot.event.EventBus.getDefault().register(tabs);
		// Tapping the failure view finishes the screen and posts an IsDestroyEvent with isdestroy
		// true, which Tabs records.
		screen.findViewById(R.id.net_fail).performClick();
		assertTrue(screen.isFinishing());
		assertTrue(tabs.event.isdestroy);
	}

	@Test
	public void commentsListNewestFirstPageAndPost() throws Exception {
		loginNewUser("13800000062", "secret1");
		Activity writer = Robolectric.buildActivity(Activity.class).setup().get();
		// Posts 21 comments through the API, one more than the first page holds; a bare Activity
		// is passed because addComment takes one.
		for (int i = 1; i <= 21; i++) {
			String content = "第" + i + "条";
			call(cb -> ApiClient.addComment("d3", Contents.user.id, content, Contents.user.key, writer, cb));
		}
		OfCommentActivity_ screen = Robolectric.buildActivity(OfCommentActivity_.class,
				new Intent().putExtra("infoId", "d3")).setup().get();
		waitFor(() -> rows(screen, R.id.comment_lv) == 20);
		// Newest first: the last one posted, 第21条, is item 1.
		assertEquals("第21条", ((CommentsModel) list(screen, R.id.comment_lv).getAdapter().getItem(1)).getContent());
		pull((PullToRefreshListView) screen.findViewById(R.id.comment_lv), true);
		waitFor(() -> rows(screen, R.id.comment_lv) == 21);

		((EditText) screen.findViewById(R.id.edittext)).setText("我也去过");
		screen.findViewById(R.id.submit).performClick();
		// A new comment goes to the top, and the oldest ends up at item 22 of 22.
		waitFor(() -> rows(screen, R.id.comment_lv) == 22);
		assertEquals("我也去过", ((CommentsModel) list(screen, R.id.comment_lv).getAdapter().getItem(1)).getContent());
		assertEquals("第1条", ((CommentsModel) list(screen, R.id.comment_lv).getAdapter().getItem(22)).getContent());
	}

	@Test
	public void aCommentNeedsLoginAndText() throws Exception {
		OfCommentActivity_ screen = Robolectric.buildActivity(OfCommentActivity_.class,
				new Intent().putExtra("infoId", "d4")).setup().get();
		((EditText) screen.findViewById(R.id.edittext)).setText("不错");
		screen.findViewById(R.id.submit).performClick();
		// Without a login, submit opens the login screen.
		assertEquals(OfLoginActivity_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		loginNewUser("13800000063", "secret1");
		((EditText) screen.findViewById(R.id.edittext)).setText("\uD83D\uDE00 \u2764\uFE0F");
		screen.findViewById(R.id.submit).performClick();
		// Only emoji and a space are entered, so nothing should be sent; an absence cannot be
		// waited for, so the test sleeps 300 ms, idles once, then checks the server has no comment
		// for d4.
		Thread.sleep(300);
		shadowOf(screen.getMainLooper()).idle();
		assertTrue(server.records("comments").stream().noneMatch(c -> "d4".equals(c.getString("infoId"))));
	}
}
