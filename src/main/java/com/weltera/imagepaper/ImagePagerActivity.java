/*
 * Full-screen picture pager. onCreate reads the URL list and the 1-based start index from the
 * intent and binds a ViewPagerAdapter. The page-change callbacks keep the "n/N" indicator up to
 * date.
 */
package com.weltera.imagepaper;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.weltera.R;
import com.weltera.adapter.ViewPagerAdapter;

import java.util.ArrayList;

/**
 * The pictures of "image_urls" to swipe through, opened at picture "image_index" (counted from
 * 1), with "n/N" under them.
 */
public class ImagePagerActivity extends Activity implements ViewPager.OnPageChangeListener {
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	private ViewPager pager;
	private TextView indicator;
	private ArrayList<String> urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicators);
		pager.setAdapter(new ViewPagerAdapter(urls, this));
		pager.setOnPageChangeListener(this);
		// The extra is 1-based and defaults to 1, so subtracting one gives the pager's 0-based
		// item; an extra of 3 opens item 2.
		pager.setCurrentItem(getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 1) - 1);
		// Called by hand so the indicator shows the starting page even when setCurrentItem reports
		// no change, as for item 0.
		onPageSelected(pager.getCurrentItem());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// position is 0-based, so the second of five pictures shows "2/5".
		indicator.setText((position + 1) + "/" + urls.size());
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
