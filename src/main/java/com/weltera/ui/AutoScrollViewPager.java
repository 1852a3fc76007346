/*
 * ViewPager that advances itself. startAutoScroll schedules the runnable every INTERVAL
 * milliseconds on a handler, the runnable reschedules itself, and detaching from the window
 * removes it.
 */
package com.weltera.ui;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that moves to the next page every few seconds, back to the first after the last.
 */
public class AutoScrollViewPager extends ViewPager {
	private static final long INTERVAL = 4000L;
	private final Handler handler = new Handler();
	private final Runnable scroll = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				// The modulo wraps the last page to the first: with three pages, item 2 goes to (2
				// + 1) % 3 = 0.
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
			}
			// Rescheduled even when there are fewer than two pages, so scrolling begins once an
			// adapter with more pages is set.
			handler.postDelayed(this, INTERVAL);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		// Removing first keeps repeated calls from stacking several timers.
		handler.removeCallbacks(scroll);
		handler.postDelayed(scroll, INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(scroll);
		super.onDetachedFromWindow();
	}
}
