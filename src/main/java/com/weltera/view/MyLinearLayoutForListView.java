package com.weltera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A list that does not scroll, for use inside a ScrollView: every row is added at once.
 */
public class MyLinearLayoutForListView extends LinearLayout {
	public MyLinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(LinearLayoutBaseAdapter adapter) {
		// Old rows are removed so that repeated calls do not stack.
		removeAllViews();
		// Every row is built at once and none are reused, so keep lists short.
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i));
		}
	}
}
