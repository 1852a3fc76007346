/*
 * A lazily created shared holder for three bottom-bar tabs: texts_id, images_selected and
 * images_unselected line up by index, so entry i gives tab i's view id and both of its icons.
 */
package com.weltera.utils;

import android.widget.TextView;

import com.weltera.R;

/****
 * 
 * 主界面底部控件 ui
 *
 */
public class BottomViewItem {
	public int viewNum = 3;
	public TextView[] texts = new TextView[viewNum];
	public int[] texts_id = {R.id.rbOne,R.id.rbTwo,R.id.rbThree};
	public int[] images_selected = {R.drawable.rb_one_focus,R.drawable.rb_three_focus,R.drawable.rb_four_focus};
	public int[] images_unselected = {R.drawable.rb_one_normal,R.drawable.rb_three_normal,R.drawable.rb_four_normal};
	public static BottomViewItem instance;
	public static BottomViewItem getInstance() {
		if(instance==null) instance = new BottomViewItem();
		return instance;
	}
}
