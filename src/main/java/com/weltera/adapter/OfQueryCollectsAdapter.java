package com.weltera.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltera.R;
import com.weltera.data.model.CollectionsModel;
import com.weltera.utils.OfViewUtil;
import com.weltera.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * The user's collections, on the caller's own list, so a removed row is gone from both.
 */
public class OfQueryCollectsAdapter extends BaseAdapter {
	private ArrayList<CollectionsModel> collections;
	private Context context;
	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

	public OfQueryCollectsAdapter(ArrayList<CollectionsModel> collections, Context context) {
		this.collections = collections;
		this.context = context;
	}

	public void remove(int position) {
		collections.remove(position);
	}

	@Override
	public int getCount() {
		return collections.size();
	}

	@Override
	public CollectionsModel getItem(int position) {
		return collections.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mycollects, parent, false);
		}
		CollectionsModel model = getItem(position);
		OfViewUtil.bindView((TextView) convertView.findViewById(R.id.my_co_tv), model.title);
		ImageLoader.getInstance().displayImage(model.img + Utils.imgsize(context, 120, 120),
				(ImageView) convertView.findViewById(R.id.my_co_iv), options);
		return convertView;
	}
}
