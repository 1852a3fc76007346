/*
 * Opens the web page screen with a title and a server URL, checks the title bar text and waits for
 * the page content. That content reaches the WebView through loadDataWithBaseURL, not a plain URL
 * load.
 */
package com.weltera.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.weltera.AppTestBase;
import com.weltera.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OfWebViewActivityTest extends AppTestBase {
	@Test
	public void showsTheTitleAndThePageFromTheServer() throws Exception {
		OfWebViewActivity_ page = Robolectric.buildActivity(OfWebViewActivity_.class, new Intent()
				.putExtra("of_tarent_name", "商家介绍").putExtra("of_tarent_url", server.url() + "/page/a2/business.do"))
				.setup().get();
		assertEquals("商家介绍", ((TextView) page.findViewById(R.id.tv_title_bar)).getText().toString());
		WebView web = (WebView) page.findViewById(R.id.ft_webview);
		// The content arrives asynchronously, so the test polls until a load is recorded.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertEquals(true, shadowOf(web).getLastLoadDataWithBaseURL().data.contains("丹霞山露营之旅 · business"));
	}
}
