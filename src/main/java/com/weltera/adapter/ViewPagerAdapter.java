/*
 * Shows each URL of the list as one page holding an ImageView filled by the shared ImageLoader.
 * The pager keys each page by the view itself and removes that view when the page is destroyed.
 */
package com.weltera.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * One picture a page, by URL.
 */
public class ViewPagerAdapter extends PagerAdapter {
	/**
	 * The list is kept as given, so the page count follows any later change to it.
	 */
	private ArrayList<String> urls;
	private Context context;
	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

	public ViewPagerAdapter(ArrayList<String> urls, Context context) {
		this.urls = urls;
		this.context = context;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself, so the key and the page are the same object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new ImageView is made for each page and is not reused; destroyItem removes it from the
		// container.
		ImageView imageView = new ImageView(context);
		// Loading runs in the background, so the page is added at once and the picture appears
		// when it arrives.
		ImageLoader.getInstance().displayImage(urls.get(position), imageView, options);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
