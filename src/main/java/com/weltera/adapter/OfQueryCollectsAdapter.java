/*
 * Lists the user's collections as rows of item_mycollects, each showing a title and a picture. It
 * uses the caller's list, so remove also changes that list. The picture URL gets a size suffix
 * from Utils.imgsize for 120 by 120 before loading.
 */
package com.weltera.adapter;

import android.content.Context;
import android.view.View;

import com.weltera.R;
import com.weltera.data.model.CollectionsModel;
import com.weltera.fastadapter.FieldMap;
import com.weltera.utils.Utils;

import java.util.ArrayList;

/**
 * The user's collections, on the caller's own list, so a removed row is gone from both.
 */
public class OfQueryCollectsAdapter extends OfFastAdapter<CollectionsModel> {
	private ArrayList<CollectionsModel> collections;

	public OfQueryCollectsAdapter(ArrayList<CollectionsModel> collections, final Context context) {
		super(context, R.layout.item_mycollects, collections);
		this.collections = collections;
		addField("title", R.id.my_co_tv);
		addField(new FieldMap("img", R.id.my_co_iv) {
			@Override
			public Object fix(View itemView, Integer index, Object value, Object item) {
				return value + Utils.imgsize(context, 120, 120);
			}
		});
	}

	/**
	 * Removes the row from the shared list only; the list view redraws after notifyDataSetChanged.
	 */
	public void remove(int position) {
		collections.remove(position);
	}
}
