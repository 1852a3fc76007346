/*
 * Minimal adapter that answers count and items from the list it was given, while subclasses build
 * a new row view for each position. The context argument is not kept.
 */
package com.weltera.view;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Rows for a MyLinearLayoutForListView, one view per item.
 */
public abstract class LinearLayoutBaseAdapter {
	private List<?> list;

	public LinearLayoutBaseAdapter(Context context, List<?> list) {
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public abstract View getView(int position);
}
