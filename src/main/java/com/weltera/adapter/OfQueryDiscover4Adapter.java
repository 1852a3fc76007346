/*
 * Lists discovery entries, each row showing a title cut to 10 characters, a banner image and a
 * logo image loaded through ImageLoader. Rows are reused through a ViewHolder stored in the view's
 * tag. The list given to the constructor is held as is, so the caller changes it and then calls
 * notifyDataSetChanged.
 */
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
import com.weltera.data.model.QueryFindModel;
import com.weltera.utils.Contents;
import com.weltera.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class OfQueryDiscover4Adapter extends BaseAdapter {

	/**
	 * Images are cached on disk but not in memory, decoded as RGB_565 and subsampled by a
	 * whole-number factor, trading quality for memory in long lists.
	 */
	@SuppressWarnings("deprecation")
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	private final LayoutInflater inflater;
	Context context;
	private final int itemLayout;
	private ArrayList<QueryFindModel> findModels;

	public OfQueryDiscover4Adapter(Context context, int itemLayout,
			ArrayList<QueryFindModel> mFindModels) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.itemLayout = itemLayout;
		findModels = mFindModels;
	}

	static class ViewHolder {

		final ImageView imview,iv_logo;
		final TextView text;

		public ViewHolder(View view) {

			text = (TextView) view.findViewById(R.id.text);
			imview = (ImageView) view.findViewById(R.id.postBanaer);
			// The banner height is set once, when the row view is first created, to the shared
			// Contents.h value.
			Utils.setLayoutHeight(imview, Contents.h);
			iv_logo = (ImageView) view.findViewById(R.id.iv_logo1);

		}

	}

	@Override
	public int getCount() {
		return findModels.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the entry, so a caller gets an Integer index that it
		// must look up in the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(itemLayout, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		QueryFindModel activityEntity = findModels.get(position);
		
		String title = "";
		// Null and empty titles both show an empty string; a 12-character title such as
		// abcdefghijkl shows as abcdefghij.
		if (!"".equals(activityEntity.title)&&activityEntity.title!=null) {
			if(activityEntity.title.length() >  10){
				title = activityEntity.title.substring(0, 10);
			}else{
				title = activityEntity.title;
			}
		}
		holder.text.setText(title);

		ImageLoader.getInstance().displayImage(
				activityEntity.img,
				holder.imview, options);
		ImageLoader.getInstance().displayImage(
				activityEntity.header ,holder.iv_logo, options);
		
		
		return convertView;
	}

}
