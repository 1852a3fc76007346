/*
 * TextView that works as a drop-down. A click shows a modal ListPopupWindow anchored to this view,
 * and setData shows the first entry and fills the popup. A pick sets the text, closes the popup
 * and forwards to the listener.
 */
package com.weltera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.weltera.R;

import java.util.ArrayList;

/**
 * A text that drops down its list when tapped; the item picked becomes its text before the
 * listener is told.
 */
public class MySpinner extends TextView {
	private ListPopupWindow popup;
	/**
	 * Only onItemSelected is ever called on it; onNothingSelected is not.
	 */
	private AdapterView.OnItemSelectedListener listener;

	public MySpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		popup = new ListPopupWindow(context);
		popup.setAnchorView(this);
		popup.setModal(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.show();
			}
		});
	}

	public void setData(final ArrayList<String> data) {
		// data must hold at least one entry, or get(0) throws.
		setText(data.get(0));
		popup.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.list_text, data));
		popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setText(data.get(position));
				popup.dismiss();
				if (listener != null) {
					// parent here is the popup's list, not this view.
					listener.onItemSelected(parent, view, position, id);
				}
			}
		});
	}

	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		this.listener = listener;
	}
}
