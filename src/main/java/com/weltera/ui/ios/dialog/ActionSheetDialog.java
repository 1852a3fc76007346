/*
 * Bottom sheet of choices, built in a fixed order: construct with a context, call builder to
 * inflate the layout and create the Dialog, then call any setters and addSheetItem, then show.
 * Every method but the constructor uses the dialog or content layout made in builder, so calling
 * one earlier throws. Each item's number is fixed when it is added and is passed to its listener
 * before the dialog closes.
 */
package com.weltera.ui.ios.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltera.R;

/**
 * A sheet of choices that rises from the bottom of the screen, with a cancel line under them.
 * Choices are numbered from 1 in the order they were added.
 */
public class ActionSheetDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_content;

	/**
	 * Holds a color resource id, which is resolved to a color when an item is added; Blue is the
	 * only value.
	 */
	public enum SheetItemColor {
		Blue(R.color.actionsheet_blue);

		private final int color;

		SheetItemColor(int color) {
			this.color = color;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		// Inflated with no parent; the sheet's width and height come from setLayout on the window
		// below.
		View view = LayoutInflater.from(context).inflate(R.layout.toast_view_actionsheet, null);
		lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
		view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		// Bottom gravity, full width and wrapped height together pin the sheet to the bottom edge.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
		// Counts the rows already added, so the first item gets 1 and the third gets 3. Any other
		// view added to this layout would shift later numbers.
		final int which = lLayout_content.getChildCount() + 1;
		TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.list_text, lLayout_content, false);
		item.setText(text);
		item.setGravity(Gravity.CENTER);
		item.setTextColor(context.getResources().getColor(color.color));
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before the dismiss and must not be null.
				listener.onClick(which);
				dialog.dismiss();
			}
		});
		lLayout_content.addView(item);
		return this;
	}

	public void show() {
		dialog.show();
	}
}
