package com.weltera.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.weltera.cfg.Config;
import com.weltera.data.model.AdsModel;

import java.util.ArrayList;

/**
 * One ad a page; a tap opens the ad's url, under Config.BASE_API when it has no "http". The ads
 * are copied, so later changes to the caller's list are not seen here.
 */
public class OfImagePagerAdapter extends ViewPagerAdapter {
	private Context context;
	private ArrayList<AdsModel> ads;

	public OfImagePagerAdapter(Context context, ArrayList<AdsModel> ads) {
		// Pages show ad.img in list order, so page n belongs to ads.get(n).
		super(images(ads), context);
		this.context = context;
		this.ads = new ArrayList<AdsModel>(ads);
	}

	private static ArrayList<String> images(ArrayList<AdsModel> ads) {
		ArrayList<String> images = new ArrayList<String>();
		for (AdsModel ad : ads) {
			images.add(ad.img);
		}
		return images;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = (View) super.instantiateItem(container, position);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = ads.get(position).url;
				if (!url.contains("http")) {
					url = Config.BASE_API + url;
				}
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
		return view;
	}
}
