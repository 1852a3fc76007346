/*
 * Lists the activities the current user has signed up for. init sends a query with
 * Contents.user.id through Event.postQuerysignup. The result arrives on the main thread as an
 * ArrayList of ActivityModel through EventBus and is bound to the list by an OfFastAdapter with
 * field mappings. Tapping a row opens OfClubDetailsActivity_ with that item's id as "infoId".
 */
package com.weltera.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltera.R;
import com.weltera.adapter.OfFastAdapter;
import com.weltera.app.BaseActivity;
import com.weltera.data.model.ActivityModel;
import com.weltera.eventbus.Event;
import com.weltera.fastadapter.FieldMap;
import com.weltera.utils.Contents;
import com.weltera.utils.OfViewUtil;
import com.weltera.utils.Utils;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_mycollect)
public class OfMyActivitysActivity extends BaseActivity implements View.OnClickListener {
	@ViewById(R.id.my_co_lv)
	ListView listview;
	@ViewById(R.id.tv_title_bar)
	TextView tv_title_bar;

	@AfterViews
	void init() {
		OfViewUtil.bindView(tv_title_bar, "我的活动");
		ViewStub backstub = (ViewStub) findViewById(R.id.stub_back);
		backstub.inflate();
		RelativeLayout back = (RelativeLayout) findViewById(R.id.stubTree_back);
		back.setOnClickListener(this);

		// Needs a non-null Contents.user; the answer comes back later to onEventMainThread, not as
		// a return value.
		Event.postQuerysignup(Contents.user.id, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.stubTree_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus matches events by class, and generic types are erased, so this handler is chosen
	 * for the ArrayList event class. A null list leaves the screen empty.
	 */
	public void onEventMainThread(final ArrayList<ActivityModel> activitys) {
		if (activitys != null) {
			OfFastAdapter<ActivityModel> adapter = new OfFastAdapter<ActivityModel>(this, R.layout.item_myactivitys,
					activitys);
			adapter.addField("title", R.id.tv_lines_title);
			// Replaces the plain "img" value with the image URL plus the suffix from Utils.imgsize
			// for a 120 by 120 size.
			adapter.addField(new FieldMap("img", R.id.iv_lines_img) {
				@Override
				public Object fix(View v, Integer index, Object os, Object orso) {

					return activitys.get(index).img + Utils.imgsize(OfMyActivitysActivity.this, 120,
							120);
				}
			});
			adapter.addField("endAddress", R.id.my_activity_city);
			// Reparses createTime from yyyy-MM-dd into the year年month月day日 pattern; the day uses
			// "d" and so is not zero-padded. If parsing fails, the original value os is returned.
			adapter.addField(new FieldMap("createTime", R.id.my_activity_time) {
				@Override
				public Object fix(View v, Integer index, Object os, Object orso) {
					try {

						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						Date date;
						date = sdf.parse(activitys.get(index).createTime);

						os = new SimpleDateFormat("yyyy年MM月d日").format(date);
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (ParseException e) {
						e.printStackTrace();
					}
					return os;
				}
			});
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					Intent intent = new Intent(getApplicationContext(), OfClubDetailsActivity_.class);
					// arg2 is the row position and indexes straight into activitys to find the
					// item's id.
					intent.putExtra("infoId", activitys.get(arg2).id);
					startActivity(intent);

				}
			});

		}
	}

}
