package com.weltera.utils;

import android.widget.TextView;

public class OfViewUtil {
	/**
	 * Shows text in view; a null view is skipped and null text shows as empty.
	 */
	public static void bindView(TextView view, String text) {
		if (view != null) {
			view.setText(text == null ? "" : text);
		}
	}
}
