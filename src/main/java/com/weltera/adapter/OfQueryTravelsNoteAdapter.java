/*
 * Feeds the travel note list, keeping its own copy of the notes and filling each row with a title,
 * a formatted start date with the trip length, a cover image and a header image. The fragment
 * replaces the rows with clearlist followed by updateList, and appends a page with updateList
 * alone. Neither call notifies the list, so the caller must call notifyDataSetChanged afterwards.
 */
package com.weltera.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltera.R;
import com.weltera.data.model.QueryTravelsModel;
import com.weltera.utils.Contents;
import com.weltera.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OfQueryTravelsNoteAdapter extends BaseAdapter {

	@SuppressWarnings("deprecation")
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	private Context context;

	private ArrayList<QueryTravelsModel> notes;

	private LayoutInflater inflater;

	public OfQueryTravelsNoteAdapter(Context context,
			ArrayList<QueryTravelsModel> notes) {
		this.context = context;
		// Copies the given rows, so later changes to the caller's list, or reassignment of it, do
		// not reach the adapter.
		this.notes = new ArrayList<QueryTravelsModel>();
		this.inflater = LayoutInflater.from(context);
		this.notes.addAll(notes);
	}

	@Override
	public int getCount() {
		return notes.size();
	}

	@Override
	public Object getItem(int position) {
		return notes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void clearlist() {
		notes.clear();
	}

	/**
	 * Appends rather than replaces; call clearlist first for a fresh first page.
	 */
	public void updateList(ArrayList<QueryTravelsModel> list) {
		notes.addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_travelsnote, null);
			vh = new ViewHolder();
			vh.iv = (ImageView) convertView.findViewById(R.id.ts_iv);
			vh.civ = (ImageView) convertView.findViewById(R.id.ts_logo);
			vh.tv = (TextView) convertView.findViewById(R.id.ts_tv);
			vh.stv = (TextView) convertView.findViewById(R.id.ts_time);
			Utils.setLayoutHeight(vh.iv, Contents.h);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		QueryTravelsModel entity = notes.get(position);

		SimpleDateFormat sdf;
		// Emptied first, so a start time that does not parse leaves no recycled row's date.
		vh.stv.setText("");
		try {
			// Turns a start time in yyyy-MM-dd form into yyyy.MM.dd and places it with entity.days
			// in the line_time string; a time that does not parse is logged and leaves the date
			// empty.
			sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date = sdf.parse(entity.startTime);
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy.MM.dd");
			String dateStr = sdf1.format(date);
			vh.stv.setText(context.getResources().getString(R.string.line_time,
					dateStr, entity.days));
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		vh.tv.setText(entity.title);
		// The cover URL gets a size suffix from Contents.w and Contents.h, matching the height set
		// on the image view, while the header URL asks for a 50 by 50 thumbnail.
		ImageLoader.getInstance().displayImage(
				entity.img + Utils.imgsize(Contents.w, Contents.h), vh.iv,
				options);
		ImageLoader.getInstance().displayImage(
				entity.header + "?imageView2/1/w/50/h/50", vh.civ, options);
		return convertView;
	}
	/**
	 * Holds the row's views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		ImageView iv, civ;
		TextView tv, stv;
	}
}
