/*
 * Feeds a list whose first row is a search header and whose last row is a "more" footer, with rows
 * between that each show two destination entries side by side. Entries sit in lists after a
 * placeholder at index 0 that clearlist restores, and updateList appends after it. Taps on the
 * header and footer come to this adapter's onClick, which tells them apart by view id. Taps on the
 * images open the detail screen with the tapped entry's id.
 */
package com.weltera.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltera.R;
import com.weltera.activity.OfClubItemActivity_;
import com.weltera.activity.OfDestinationsActivity_;
import com.weltera.activity.OfDiscoverDetailActivity_;
import com.weltera.data.model.QueryFindModel;
import com.weltera.utils.Contents;
import com.weltera.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class OfQueryDiscoverAdapter extends BaseAdapter implements OnCheckedChangeListener, OnClickListener {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<QueryFindModel> lists;
	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

	public OfQueryDiscoverAdapter(Context context, ArrayList<QueryFindModel> lists) {
		this.context = context;
		this.lists = new ArrayList<>();
		inflater = LayoutInflater.from(context);
		this.lists.addAll(lists);
	}

	public QueryFindModel getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getCount() {
		// With n entries after the placeholder, rows are n/2 pairs plus header and footer; e.g.
		// n = 5 gives 2 + 2 = 4 rows. Fewer than two entries give a single header row.
		return (lists.size() - 1) / 2 > 0 ? (lists.size() - 1) / 2 + 2 : 1;
	}

	/**
	 * Leaves the placeholder alone, which makes getCount 1, so only the header shows.
	 */
	public void clearlist() {
		lists.clear();
		lists.add(new QueryFindModel());
	}

	public void updateList(ArrayList<QueryFindModel> newList) {
		lists.addAll(newList);
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// When getCount is 1, position 0 is also the last position; the header test comes first,
		// so the header wins and no footer is shown.
		if (position == 0) {
			v = inflater.inflate(R.layout.item_discover_top, null);
			RelativeLayout discover_search = (RelativeLayout) v.findViewById(R.id.discover_search);
			discover_search.setOnClickListener(this);
		} else if (position == getCount() - 1) {
			v = inflater.inflate(R.layout.item_discover_more, null);
			LinearLayout discover_more = (LinearLayout) v.findViewById(R.id.discover_more);
			discover_more.setOnClickListener(this);
		} else {
			// Header and footer views are inflated fresh and never tagged, so only a tagged pair
			// row is reused here.
			ViewHolder holder = null;
			if (v != null && v.getTag() != null) {
				holder = (ViewHolder) v.getTag();
			} else {
				v = inflater.inflate(R.layout.item_discover_bottom, null);
				holder = new ViewHolder();
				holder.iv = (ImageView) v.findViewById(R.id.discover_img1);
				holder.tv = (TextView) v.findViewById(R.id.discover_text1);
				holder.siv = (ImageView) v.findViewById(R.id.discover_img2);
				holder.stv = (TextView) v.findViewById(R.id.discover_text2);
				Utils.setLayoutHeight(holder.iv, Contents.hc);
				Utils.setLayoutHeight(holder.siv, Contents.hc);
				v.setTag(holder);
			}
			// Row p shows entries 2p−1 and 2p; e.g. row 2 shows indices 3 and 4. This relies on
			// index 0 being the placeholder; for an odd n the last entry is never shown.
			int num = position * 2;
			final QueryFindModel model = lists.get(num - 1);
			final QueryFindModel model1 = lists.get(num);
			ImageLoader.getInstance().displayImage(model.img + Utils.imgsize(context, Contents.wc, Contents.hc), holder.iv, options);
			ImageLoader.getInstance().displayImage(model1.img + Utils.imgsize(context, Contents.wc, Contents.hc), holder.siv,
					options);
			holder.tv.setText(model.title);
			holder.stv.setText(model1.title);
			// One intent serves both images. Each listener sets infoId just before starting it, so
			// the id sent is the one for the image tapped. The context must be an Activity, or the
			// cast below throws.
			final Intent intent = new Intent(context, OfDiscoverDetailActivity_.class);
			intent.putExtra("type", "destination");
			holder.iv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					intent.putExtra("infoId", model.id);
					((Activity) context).startActivity(intent);

				}
			});

			holder.siv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					intent.putExtra("infoId", model1.id);
					((Activity) context).startActivity(intent);

				}
			});

		}
		return v;
	}

	class ViewHolder {
		ImageView iv, siv;
		TextView tv, stv;
	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		for (int i = 0; i < 4; i++) {
			if (arg1 == Contents.itemid[i]) {
				Intent intent = new Intent(context, OfClubItemActivity_.class);
				intent.putExtra("infoId", i);
				context.startActivity(intent);
				arg0.check(0);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.discover_search:
			context.startActivity(new Intent(context, OfDestinationsActivity_.class));
			break;
		case R.id.discover_more:
			context.startActivity(new Intent(context, OfDestinationsActivity_.class).putExtra("infoId", "more"));
			break;
		default:
			break;
		}
	}

}
