/*
 * Binds rows of one layout to models with no code per screen. getView reuses or inflates a row.
 * For each FieldMap, in the order added, it reads the model's public field by reflection and
 * passes the value through fix. It then puts the result into the view by kind: a rating, text, or
 * an image loaded through the shared ImageLoader.
 */
package com.weltera.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.weltera.fastadapter.FieldMap;
import com.weltera.fastadapter.FieldMapImpl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Rows of one layout whose views show the public fields of the models, by the FieldMaps added.
 * A FieldMap added for a key already mapped replaces the earlier one.
 */
public class OfFastAdapter<T> extends BaseAdapter {
	private Context context;
	private int layout;
	private ArrayList<T> list;
	/**
	 * A LinkedHashMap keeps the fields in the order added; replacing a key keeps that key's first
	 * place.
	 */
	private LinkedHashMap<String, FieldMap> fields = new LinkedHashMap<String, FieldMap>();
	/**
	 * Pictures are cached in memory and on disk and decoded as RGB_565.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

	public OfFastAdapter(Context context, int layout, ArrayList<T> list) {
		this.context = context;
		this.layout = layout;
		this.list = list;
	}

	public void addField(String field, Integer viewId) {
		addField(new FieldMapImpl(field, viewId));
	}

	public void addField(FieldMap fieldMap) {
		fields.put(fieldMap.getKey(), fieldMap);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow rows, not models.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused without inflating the layout again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		T item = list.get(position);
		for (FieldMap fieldMap : fields.values()) {
			// If the layout has no such id, view is null, no branch below matches, and the field
			// is skipped.
			View view = convertView.findViewById(fieldMap.getViewId());
			Object value = fieldMap.fix(convertView, position, valueOf(item, fieldMap.getKey()), item);
			// A null value gives rating 0 or empty text, so a recycled row shows nothing stale. A
			// non-null rating must parse as a float: "4.5" gives 4.5, while "abc" throws
			// NumberFormatException.
			if (view instanceof RatingBar) {
				((RatingBar) view).setRating(value == null ? 0 : Float.parseFloat(String.valueOf(value)));
			} else if (view instanceof TextView) {
				((TextView) view).setText(value == null ? "" : String.valueOf(value));
			} else if (view instanceof ImageView && value != null) {
				// An image view with a null value is left untouched and may still show a recycled
				// row's picture.
				ImageLoader.getInstance().displayImage(String.valueOf(value), (ImageView) view, options);
			}
		}
		return convertView;
	}

	private static Object valueOf(Object item, String field) {
		try {
			// getField finds only public fields, inherited ones included. Any failure, such as a
			// missing field, gives null.
			return item.getClass().getField(field).get(item);
		} catch (Exception e) {
			return null;
		}
	}
}
