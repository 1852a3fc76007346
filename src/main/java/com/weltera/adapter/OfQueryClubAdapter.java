/*
 * Feeds a list with one header row followed by activity rows. The header is built at position 0.
 * It holds an auto-scrolling pager fed from listsAd, up to three picture ads from listspic that
 * open their links with ACTION_VIEW, and a four-button radio group whose checks go to this
 * adapter's onCheckedChanged. Rows from position 1 bind lists entries at the same index, so
 * lists[0] is a placeholder that clearlist puts back and updateList appends after. None of the
 * mutators calls notifyDataSetChanged, so the caller must do that after changing data.
 */
package com.weltera.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.weltera.R;
import com.weltera.activity.OfClubDetailsActivity_;
import com.weltera.activity.OfClubItemActivity_;
import com.weltera.cfg.Config;
import com.weltera.data.model.ActivityModel;
import com.weltera.data.model.AdsModel;
import com.weltera.ui.AutoScrollViewPager;
import com.weltera.ui.CirclePageIndicator;
import com.weltera.utils.Contents;
import com.weltera.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OfQueryClubAdapter extends BaseAdapter implements OnCheckedChangeListener {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<ActivityModel> lists;
	private ArrayList<AdsModel> listsAd;
	private ArrayList<AdsModel> listspic;
	private OfImagePagerAdapter adapter;
	/**
	 * Shared image options for every load: memory and disk caching, RGB_565 bitmaps (two bytes per
	 * pixel) and integer subsampling to save memory.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

	/**
	 * Copies the contents of the three lists, so later changes to the caller's lists don't reach
	 * the adapter; each argument must be non-null, since addAll throws on null.
	 */
	public OfQueryClubAdapter(Context context, ArrayList<ActivityModel> lists, ArrayList<AdsModel> listsAd, ArrayList<AdsModel> listspic) {
		this.context = context;
		this.lists = new ArrayList<>();
		this.listsAd = new ArrayList<>();
		this.listspic = new ArrayList<>();
		inflater = LayoutInflater.from(context);
		this.lists.addAll(lists);
		this.listsAd.addAll(listsAd);
		this.listspic.addAll(listspic);
	}

	public ActivityModel getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getCount() {
		return lists.size();
	}

	/**
	 * Leaves only the placeholder, so getCount is 1 and only the header shows; position 0 never
	 * reads this entry.
	 */
	public void clearlist() {
		lists.clear();
		lists.add(new ActivityModel());
	}

	/**
	 * Appends without clearing, so callers reset with clearlist before replacing results.
	 */
	public void updateList(ArrayList<ActivityModel> newList) {
		lists.addAll(newList);
	}

	/**
	 * The header reads these ads the next time it is built in getView.
	 */
	public void updateAds(ArrayList<AdsModel> newAds) {
		listsAd.clear();
		listsAd.addAll(newAds);
	}

	public void updatePicAds(ArrayList<AdsModel> newPicAds) {
		listspic.clear();
		listspic.addAll(newPicAds);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View v, ViewGroup arg2) {
		// The header is inflated fresh on every call and never tagged, so the recycled v is
		// ignored here. A recycled header that reaches the row branch below fails the tag check
		// and is replaced.
		if (position == 0) {
			v = inflater.inflate(R.layout.activity_club, null);
			CirclePageIndicator indicator = (CirclePageIndicator) v.findViewById(R.id.indicator);
			AutoScrollViewPager av_discover_pager = (AutoScrollViewPager) v.findViewById(R.id.av_discover_pager);
			Utils.setLayoutHeight(av_discover_pager, Contents.ah);
			RadioGroup rg_club = (RadioGroup) v.findViewById(R.id.rg_club);
			ImageView club_ad01 = (ImageView) v.findViewById(R.id.club_ad01);
			ImageView club_ad02 = (ImageView) v.findViewById(R.id.club_ad02);
			ImageView club_ad03 = (ImageView) v.findViewById(R.id.club_ad03);
			// 设置图片高度
			Utils.setLayoutHeight(club_ad01, Contents.ha);
			Utils.setLayoutHeight(club_ad02, Contents.hb);
			Utils.setLayoutHeight(club_ad03, Contents.hb);

			// Sets the app typeface on the four buttons whose ids are the first four entries of
			// Contents.itemid; onCheckedChanged matches against the same four ids.
			for (int i = 0; i < 4; i++) {
				RadioButton rg_btn = (RadioButton) v.findViewById(Contents.itemid[i]);
				rg_btn.setTypeface(Config.getTTF(context));
			}
			rg_club.setOnCheckedChangeListener(this);

			// A new pager adapter replaces the field each time the header is inflated; the
			// indicator is bound only after setAdapter so it sees the pages.
			adapter = new OfImagePagerAdapter(context, listsAd);
			av_discover_pager.startAutoScroll();
			av_discover_pager.setAdapter(adapter);
			indicator.setViewPager(av_discover_pager);

			// Caps the picture ads at the three slots; for example, two entries fill club_ad01 and
			// club_ad02 and leave club_ad03 with no image or click handler.
			int num = 3;
			if (listspic.size() > 3) {
				num = 3;
			} else {
				num = listspic.size();
			}
			for (int i = 0; i < num; i++) {
				switch (i) {
				case 0:
					// Image URLs get a size suffix from Utils.imgsize for the slot's size; slot 0
					// uses wa/ha, and slots 1 and 2 share wb/hb.
					ImageLoader.getInstance().displayImage(listspic.get(0).img + Utils.imgsize(context, Contents.wa, Contents.ha), club_ad01, options);
					club_ad01.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							String url = listspic.get(0).url;
							// A link without "http" is treated as relative and prefixed with
							// Config.BASE_API. The url is read at click time, so a later
							// updatePicAds changes where a tap goes.
							if (!url.contains("http")) {
								url = Config.BASE_API + url;
							}
							Uri uri = Uri.parse(url);
							context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
						}
					});
					break;
				case 1:
					ImageLoader.getInstance().displayImage(listspic.get(1).img + Utils.imgsize(context, Contents.wb, Contents.hb), club_ad02, options);
					club_ad02.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							String url = listspic.get(1).url;
							if (!url.contains("http")) {
								url = Config.BASE_API + url;
							}
							Uri uri = Uri.parse(url);
							context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
						}
					});
					break;
				case 2:
					ImageLoader.getInstance().displayImage(listspic.get(2).img + Utils.imgsize(context, Contents.wb, Contents.hb), club_ad03, options);
					club_ad03.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							String url = listspic.get(2).url;
							if (!url.contains("http")) {
								url = Config.BASE_API + url;
							}
							Uri uri = Uri.parse(url);
							context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
						}
					});
					break;
				}
			}
			return v;
		}
		// Position p ≥ 1 maps directly to lists[p], which skips the placeholder at index 0.
		final ActivityModel model = lists.get(position);
		ViewHolder holder = null;
		if (v != null && v.getTag() != null) {
			holder = (ViewHolder) v.getTag();
		} else {
			holder = new ViewHolder();
			v = inflater.inflate(R.layout.item_activitys_v2, null);
			holder.iv = (ImageView) v.findViewById(R.id.ts_iv);
			holder.price = (TextView) v.findViewById(R.id.ts_yuan);
			holder.title = (TextView) v.findViewById(R.id.ts_tv);
			holder.time = (TextView) v.findViewById(R.id.ts_time);
			Utils.setLayoutHeight(holder.iv, Contents.h);
			v.setTag(holder);
		}
		// The image loads only when img is non-null.
		if (model.img != null) {
			ImageLoader.getInstance().displayImage(model.img + Utils.imgsize(context, Contents.w, Contents.h), holder.iv, options);
		}
		holder.title.setText(model.title);
		holder.price.setText(model.price);
		// startTime is expected as yyyy-MM-dd and shown as month/day, e.g. "2015-03-07" becomes
		// "3月7日"; on a parse failure the time text is left empty, so a recycled row shows no
		// stale date.
		holder.time.setText("");
		try {
			SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd");
			Date date = parser.parse(model.startTime);
			SimpleDateFormat formatter = new SimpleDateFormat("M月d日");
			String starttime = formatter.format(date);
			String cn = context.getResources().getString(R.string.club_content, starttime, model.startCity);
			holder.time.setText(cn);
		} catch (Resources.NotFoundException e1) {
			e1.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The listener is replaced on every bind so the detail screen gets the id of the model now
		// shown, not that of the row's earlier occupant.
		holder.iv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, OfClubDetailsActivity_.class);
				intent.putExtra("infoId", model.id);
				context.startActivity(intent);
			}
		});
		return v;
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

	/**
	 * Caches an item row's four views so rebinding skips findViewById.
	 */
	class ViewHolder {
		ImageView iv;
		TextView title;
		TextView price;
		TextView time;
	}

}
