/*
 * Checks that the image pager opens at the index passed in its intent, and that the counter text
 * follows the pager when the current item changes.
 */
package com.weltera.imagepaper;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.weltera.AppTestBase;
import com.weltera.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class ImagePagerActivityTest extends AppTestBase {
	@Test
	public void opensAtTheGivenPictureAndSwipes() throws Exception {
		ArrayList<String> urls = new ArrayList<String>(Arrays.asList(server.url() + "/img/1.png",
				server.url() + "/img/2.png", server.url() + "/img/3.png"));
		ImagePagerActivity gallery = Robolectric.buildActivity(ImagePagerActivity.class, new Intent()
				.putExtra("image_index", 1).putStringArrayListExtra("image_urls", urls)).setup().get();
		TextView counter = (TextView) gallery.findViewById(R.id.indicators);
		assertEquals("1/3", counter.getText().toString());
		((ViewPager) gallery.findViewById(R.id.pager)).setCurrentItem(2);
		// Moving to item 2, the last of the three URLs, makes the counter read 3/3, which is the
		// item plus one over the list size.
		assertEquals("3/3", counter.getText().toString());
	}
}
