/*
 * Full-screen pager over the image URLs passed in the "imageurls" extra, with a "current/total"
 * counter. The annotation processor injects the views and the extra before afterViews runs. After
 * that, each page change rewrites the counter.
 */
package com.weltera.activity;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.weltera.R;
import com.weltera.adapter.ViewPagerAdapter;
import com.weltera.app.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 查看相册
 * 
 */
@EActivity(R.layout.activity_of_album)
public class OfAlbumActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
	public static final String OF_IMAGEURLS = "imageurls";

	@ViewById(R.id.view_pager)
	ViewPager view_pager;
	
	@ViewById(R.id.page_text)
	TextView pageText;
	
	@Extra(OF_IMAGEURLS)
	ArrayList<String> imageurlks;

	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    
	@AfterViews
	void afterViews() {
		// The adapter and counter are set only for a non-empty list. With no URLs the pager has no
		// adapter and the counter keeps its layout text.
		if (imageurlks != null && imageurlks.size()>0) {
			view_pager.setAdapter(new ViewPagerAdapter(imageurlks, this));
			pageText.setText("1/" + imageurlks.size());
		}
		view_pager.setCurrentItem(0);
		view_pager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int index) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int currentPage) {
		if (imageurlks != null && imageurlks.size()>0) {
			// Converts the zero-based page to one-based; page 2 of five URLs shows "3/5".
			pageText.setText((currentPage + 1) + "/" + imageurlks.size());
		}
	}

}
