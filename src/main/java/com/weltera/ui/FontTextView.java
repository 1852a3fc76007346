/*
 * A text view that takes its typeface from Config.getTTF when built with XML attributes; built
 * from code alone, or with null attributes, it keeps the default typeface.
 */
package com.weltera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.weltera.cfg.Config;

public class FontTextView extends TextView {
	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		changeTypeFace(context, attrs);
	}

	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		changeTypeFace(context, attrs);
	}

	public FontTextView(Context context) {
		super(context);
	}

	private void changeTypeFace(Context context, AttributeSet attrs) {
		if (attrs != null) {
			super.setTypeface(Config.getTTF(context));
		}
	}
}
