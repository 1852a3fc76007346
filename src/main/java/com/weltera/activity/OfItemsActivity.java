/*
 * Shows a picker list for one search filter. The "infoId" extra indexes both title and itemId, so
 * it must be between 0 and 5. Tapping a row returns result 2 with the row's text under "infoId",
 * the close icon returns 1, and tapping the blank area finishes without setting a result.
 */
package com.weltera.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weltera.R;
import com.weltera.app.BaseActivity;
import com.weltera.utils.OfViewUtil;

import java.util.Arrays;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_search_item)
public class OfItemsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * title and itemId are parallel: the same index pairs a heading with its string-array resource
	 * of choices.
	 */
	public final static String title[] = { "选择里程", "选择天数", "选择费用", "选择主题", "选择类别", "选择价格" };
	public final static int itemId[] = { R.array.distance_items, R.array.days_items, R.array.price_items,
			R.array.topic_items, R.array.type_items, R.array.equip_price_items };
	@ViewById(R.id.search_item_listview)
	ListView listView;
	@Extra("infoId")
	int items;
	@ViewById(R.id.tv_title_bar)
	TextView tv_title_bar;

	@Click(R.id.search_item_close_iv)
	void close() {
		setResult(1);
		finish();
	}

	@Click(R.id.search_item_ll)
	void lv_blank() {
		finish();
	}

	@AfterViews
	void afterViews() {
		OfViewUtil.bindView(tv_title_bar, title[items]);
		String parameter[] = getResources().getStringArray(itemId[items]);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.list_text, Arrays.asList(parameter)));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast holds because an ArrayAdapter built with only a layout resource needs that
		// layout's root to be a TextView.
		TextView tv = (TextView) view;
		setResult(2, new Intent().putExtra("infoId", tv.getText().toString()));
		finish();
	}
}
