/*
 * Fetches the current user's collections from the server, saves them locally and rebuilds
 * Contents.collects from that store, then shows them in a list. Tapping a row records its position
 * and opens the detail screen for the row's type with request code 1. When that screen returns
 * result code 11, the recorded row is removed from the adapter. A back button inflated from a
 * ViewStub closes the screen.
 */
package com.weltera.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltera.R;
import com.weltera.adapter.OfQueryCollectsAdapter;
import com.weltera.app.BaseActivity;
import com.weltera.data.model.CollectionsModel;
import com.weltera.data.rsp.QueryCollectionRsp;
import com.weltera.net.ApiClient;
import com.weltera.utils.Contents;
import com.weltera.utils.OfViewUtil;
import com.weltera.utils.Utils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_mycollect)
public class OfCollectsActivity extends BaseActivity implements View.OnClickListener {

	@ViewById(R.id.my_co_lv)
	ListView listview;
	
	@ViewById(R.id.tv_title_bar)
	TextView tv_title_bar;

	private OfQueryCollectsAdapter adapter;
	/**
	 * Position of the last tapped row; -1 means no row was tapped yet, and onActivityResult then
	 * does nothing.
	 */
	private int currentId =-1;
	@AfterViews
	void init() {

		OfViewUtil.bindView(tv_title_bar, "我的收藏");
		// The stub has to be inflated before stubTree_back exists and can be found.
		ViewStub backstub = (ViewStub) findViewById(R.id.stub_back);
		backstub.inflate();

		RelativeLayout back = (RelativeLayout) findViewById(R.id.stubTree_back);
		back.setOnClickListener(this);

		connectUrl();
	}

	private void submit() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.stubTree_back:
			finish();
			break;
		case R.id.viewstub_textview:
			submit();
			break;

		default:
			break;
		}
	}

	private void connectUrl() {
		// Uses Contents.user.id, so a current user must be set before this screen opens.
		ApiClient.queryCollection(Contents.user.id,OfCollectsActivity.this, new ApiClient.ClientCallback() {

			@Override
			public void onSuccess(Object data) {
				QueryCollectionRsp rsp = (QueryCollectionRsp) data;
				// Only response code "0" fills the list; other codes and failures leave it empty.
				if(rsp.code.equals("0")){
					final ArrayList<CollectionsModel> collections = rsp.collections;
					// The list is saved first, then Contents.collects is rebuilt from that saved
					// store.
					Utils.addAllCollect(getApplicationContext(),collections);
					Contents.collects =  Utils.creatCollect(getApplicationContext());
					adapter = new OfQueryCollectsAdapter(collections, getApplicationContext());
					listview.setAdapter(adapter);
					listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							currentId = position;
							CollectionsModel model = collections.get(position);
							String type = model.getType();
							// Equipment, raiders, destination and line rows open
							// OfDiscoverDetailActivity_ and pass the type along; travel and
							// businessactivity rows open their own screens with only the id; any
							// other type opens nothing.
							if("equipment".equals(type)){
								startActivityForResult(new Intent(getApplicationContext(), OfDiscoverDetailActivity_.class)
								        .putExtra("infoId", model.getInfoId()).putExtra("type", "equipment"),1);
							}else if("raiders".equals(type)){
								startActivityForResult(new Intent(getApplicationContext(), OfDiscoverDetailActivity_.class)
								        .putExtra("infoId", model.getInfoId()).putExtra("type", "raiders"),1);
							}else if("destination".equals(type)){
								startActivityForResult(new Intent(getApplicationContext(), OfDiscoverDetailActivity_.class)
								        .putExtra("infoId", model.getInfoId()).putExtra("type", "destination"),1);
							}else if("travel".equals(type)){
								Intent intent = new Intent(getApplicationContext(), OfTravelsNoteDetails_.class);
								intent.putExtra("infoId", model.getInfoId());
								startActivityForResult(intent, 1);
							}else if("line".equals(type)){
								startActivityForResult(new Intent(getApplicationContext(), OfDiscoverDetailActivity_.class)
								        .putExtra("infoId", model.getInfoId()).putExtra("type", "line"),1);
							}else if("businessactivity".equals(type)){
								Intent intent = new Intent(getApplicationContext(),OfClubDetailsActivity_.class);
								intent.putExtra("infoId", model.getInfoId());
								startActivityForResult(intent, 1);
							}
							
						}
					});

				}

			}

			@Override
			public void onStart() {
				
			}

			@Override
			public void onFailure(String msg) {
				
			}
			
		});
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 11 with a recorded tap asks the adapter to remove that row and refreshes the
		// list.
		if(resultCode == 11 &&currentId > -1){
			adapter.remove(currentId);
			adapter.notifyDataSetChanged();
				
		}
		
	}
	
}
