/*
 * Turns a button into a countdown: while the timer runs it is red, unclickable and labelled with
 * the seconds left, then it turns white, clickable and shows endString.
 */
package com.weltera.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

public class ButtonCountDownTimer {
	private static CountDownTimer timer;
	public static void start(final Button button,final String cdString,final CharSequence endString,long millisInFuture,long countDownInterval){
		if(button!=null) {
			timer = new CountDownTimer(millisInFuture, countDownInterval) {
				@Override
				public void onTick(long millisUntilFinished) {
					button.setTextColor(Color.RED);
					button.setClickable(false);
					// Integer division truncates, so 4500 ms left shows as （4）.
					button.setText("（"+millisUntilFinished/1000+"）"+cdString);
				}

				@Override
				public void onFinish() {
					button.setTextColor(Color.WHITE);
					button.setClickable(true);
					button.setText(endString);
				}
			};
			timer.start();
		}
	}
}
