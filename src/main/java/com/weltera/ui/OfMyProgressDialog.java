/*
 * Shows one app-wide loading dialog with a spinning image and a message, driven through the static
 * show, setMessages and close methods. show builds a translucent-themed instance and keeps it in a
 * static field so that close can cancel it later. The message is also kept statically, so
 * onCreate, which runs when the dialog is first shown, can bind it to the text view it looks up.
 */
package com.weltera.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltera.R;
import com.weltera.utils.OfViewUtil;

/**
 * 自定义的ProgressDialog，主要自定义其样式
 * 
 */
public class OfMyProgressDialog extends ProgressDialog {

	/**
	 * Holds only the dialog from the latest show call; close cancels it and clears the field, so a
	 * second close does nothing.
	 */
	static OfMyProgressDialog myProgressDialog = null;
	static TextView textView;
	public static String thismessage;
	public OfMyProgressDialog(Context context,int theme) {
		super(context, theme);
	}
	
	@SuppressLint("NewApi")
	public static void show(Context mContext, String mgs) {
			// The context must be an Activity, otherwise this cast throws ClassCastException.
			Activity activity = (Activity) mContext;
			if(activity!=null) {
				myProgressDialog = new OfMyProgressDialog(mContext,mgs,R.style.Theme_Translucent);
				myProgressDialog.show();
			}
	}
	public OfMyProgressDialog(Context context,String mgs,int theme) {
		super(context,theme);
		setMessages(mgs);
	}
	
	public static void close() {
		if(myProgressDialog!=null) {
			myProgressDialog.cancel();
			myProgressDialog = null;
		}
	}
	
	
	public OfMyProgressDialog(Context context) {
		super(context);
	}
	
	/**
	 * Before onCreate runs, textView is unset or still holds an earlier dialog's view, so
	 * thismessage is what carries the text into the new layout.
	 */
	public static void setMessages(String mgs) {
		thismessage = mgs;
		OfViewUtil.bindView(textView, mgs);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_pro_dialog);
		setScreenBrightness();
		textView = (TextView) findViewById(R.id.loading_text);
		OfViewUtil.bindView(textView, thismessage);
		setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialog) {
						// Spins the image one full turn every 1000 ms about its own centre, at
						// constant speed and without end.
						ImageView imgView = (ImageView) findViewById(R.id.loading_img);
						// 加载动画
						Animation hyperspaceJumpAnimation = new RotateAnimation(
								0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
						hyperspaceJumpAnimation.setRepeatCount(Animation.INFINITE);
						hyperspaceJumpAnimation.setDuration(1000);
						hyperspaceJumpAnimation.setInterpolator(new LinearInterpolator());
						// 使用ImageView显示动画
						imgView.startAnimation(hyperspaceJumpAnimation);
					}
				});
	}

	private void setScreenBrightness() {
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// A dim amount of zero leaves the screen behind the dialog undimmed.
		wl.dimAmount = 0.0f;
		window.setAttributes(wl);
	}
}
