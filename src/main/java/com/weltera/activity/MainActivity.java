/*
 * Hosts three fragments in a ViewPager and keeps them in step with a row of bottom tabs held by
 * the BottomViewItem singleton. A swipe reaches setTabSelection through onPageSelected. A tap on a
 * tab jumps the pager with a zero-length scroll and then restores a 500 ms duration. onCreate also
 * forwards a "type"/"infoId" pair from the launch intent to Utils.openActivity and shows a welcome
 * overlay while the "isfirst" preference is false. It also registers for IsDestroyEvent and
 * connectivity broadcasts, and onDestroy undoes both registrations.
 */
package com.weltera.activity;

import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltera.R;
import com.weltera.adapter.MyViewPagerAdapter;
import com.weltera.eventbus.IsDestroyEvent;
import com.weltera.fragment.ViewPagerScroller;
import com.weltera.network.NetReceiver;
import com.weltera.utils.BottomViewItem;
import com.weltera.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	/**
	 * The order these fragments are added in initViews sets the page indexes (0 club, 1 discover,
	 * 2 person). item.texts_id must follow the same order for tab i to open page i.
	 */
	DiscoverActivity OfDiscover = new DiscoverActivity();
	OfMyPersonActivity OfMyPerson = new OfMyPersonActivity();
	OfClubActivity  OfClub = new OfClubActivity();
	ViewPagerScroller mScroller;
	ViewPager viewPager;
	ArrayList<Fragment> mfragmentList;
	MyViewPagerAdapter viewAdapter;
	BottomViewItem item;
	NetReceiver mReceiver = new NetReceiver();
	IntentFilter mFilter = new IntentFilter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// The pair is forwarded only when both extras are present; a lone type or infoId is
		// ignored.
		Bundle bun =  getIntent().getExtras();
		if (bun != null) {
			String type = bun.getString("type");
			String infoId = bun.getString("infoId");
			if (type!=null && infoId!=null) {
				Utils.openActivity( MainActivity.this,type, infoId);
			}
		}
	
		boolean isFirst = Utils.getPreferencesboolean(this, "isfirst");
		// The flag is saved as soon as the overlay is inflated, not when it is dismissed. A tap on
		// the overlay only hides it for this session.
		if (!isFirst) {
			ViewStub stub = (ViewStub) findViewById(R.id.stub_welcomet);    
			stub.inflate();
			final LinearLayout layout =  (LinearLayout) findViewById(R.id.viewstub_welcomet);
			ImageView img = (ImageView) layout.findViewById(R.id.welcome);
			img.setImageResource(R.drawable.welcome2);
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					layout.setVisibility(View.GONE);
				}
			});
			Utils.savePreferences(getApplicationContext(), "isfirst",true);
		}
		// Registration comes before initViews, so an IsDestroyEvent posted afterwards finds the
		// pager already set up.
		EventBus.getDefault().register(this);
		item = BottomViewItem.getInstance();
		initViews();
		// Highlights tab 0 to match the pager's initial page; otherwise every tab would show its
		// unselected icon.
		setTabSelection(0);
		
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// The receiver is unregistered in onDestroy; registering it more than once without
		// unregistering would leak it.
		registerReceiver(mReceiver, mFilter);
	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.main_viewpager);

		mfragmentList = new ArrayList<Fragment>();
		mfragmentList.add(OfClub);
		mfragmentList.add(OfDiscover);
		mfragmentList.add(OfMyPerson);

		viewAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), mfragmentList);
		viewPager.setAdapter(viewAdapter);
		viewPager.setOnPageChangeListener(this);
		
		// 分配底部标签
		for (int i = 0; i < item.viewNum; i++) {
			item.texts[i] = (TextView) findViewById(item.texts_id[i]);
			item.texts[i].setOnClickListener(this);
		}
	}

	@SuppressWarnings("deprecation")
	private void setTabSelection(int index) {
		clearSelection();
		// 改变当前选项卡的文字颜色
		item.texts[index].setTextColor(getResources().getColor(R.color.bottom_tab_selected));
		Drawable drawable = getResources().getDrawable(item.images_selected[index]);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		item.texts[index].setCompoundDrawables(null, drawable, null, null);
	}

	@SuppressWarnings("deprecation")
	private void clearSelection() {
		for (int i = 0; i < item.viewNum; i++) {
			item.texts[i].setTextColor(Color.GRAY);
			Drawable drawable = getResources().getDrawable(item.images_unselected[i]);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			item.texts[i].setCompoundDrawables(null, drawable, null, null);
		}
	}

	@Override
	public void onPageScrollStateChanged(int index) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		// Swipe path: keeps the bottom tab in step when the user drags between pages.
		setTabSelection(index);
	}

	@Override
	public void onClick(View v) {
		// Tap path: with a 0 ms duration, setCurrentItem jumps straight to page i. Restoring 500
		// ms afterwards keeps the slower scroll for other page changes.
		for (int i = 0; i < item.viewNum; i++) {
			if (v.getId() == item.texts_id[i]) {
				mScroller = new ViewPagerScroller(viewPager.getContext());
			    mScroller.setScrollDuration(0);        //修改速度。
			    mScroller.initViewPagerScroll(viewPager);
				viewPager.setCurrentItem(i);
				setTabSelection(i);
				mScroller.setScrollDuration(500);      //还原
			    mScroller.initViewPagerScroll(viewPager);
			}
		}
	}
	
	/**
	 * Returns the pager and tab bar to the first page when the event reports isdestroy as true.
	 */
	public void onEventMainThread(IsDestroyEvent event) {
		if (event !=null && event.isdestroy) {
			viewPager.setCurrentItem(0);
			setTabSelection(0);
		}
	}

	@Override
	public void onBackPressed() {
		// Sends the task to the background instead of finishing, so the fragments keep their state
		// when the app is reopened.
		moveTaskToBack(true);
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
