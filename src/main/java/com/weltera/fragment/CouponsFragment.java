/*
 * Shows one status list of the user's coupons. newInstance stores the status index in the
 * arguments, onCreate reads it back and registers on the default EventBus, and onCreateView builds
 * an empty adapter and posts the query for STATUS[type]. The answer arrives as a QueryCouponsEvent
 * on the main thread. Every registered instance receives every such event, so only the one whose
 * status string matches refills its list and shows the empty view when nothing came back.
 * Registration lasts from onCreate to onDestroy.
 */
package com.weltera.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.weltera.R;
import com.weltera.adapter.OfCouponsAdapter;
import com.weltera.data.model.CouponsModel;
import com.weltera.eventbus.Event;
import com.weltera.eventbus.QueryCouponsEvent;
import com.weltera.utils.Contents;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * The user's coupons of one status: 0 unused, 1 used, 2 expired.
 */
public class CouponsFragment extends Fragment {
	/**
	 * Indexed by type, so type must be 0, 1 or 2. The string is sent with the query and later
	 * compared against event.type.
	 */
	private static final String[] STATUS = { "notused", "used", "expired" };
	private int type;
	private OfCouponsAdapter adapter;
	private View noitem;

	public static Fragment newInstance(int type) {
		CouponsFragment fragment = new CouponsFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getArguments().getInt("type");
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_coupons, container, false);
		adapter = new OfCouponsAdapter(getActivity(), new ArrayList<CouponsModel>(), type);
		((ListView) view.findViewById(R.id.fragment_lv)).setAdapter(adapter);
		noitem = view.findViewById(R.id.fragment_notiem);
		Event.postquerycoupons(getActivity(), Contents.user.id, Contents.user.key, STATUS[type]);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(QueryCouponsEvent event) {
		// The adapter check guards against an event that arrives after onCreate has registered but
		// before onCreateView has built the adapter.
		if (STATUS[type].equals(event.type) && adapter != null) {
			// Clearing first makes the list exactly the latest answer rather than an accumulation
			// of answers.
			adapter.clearlist();
			adapter.updateList(event.mDestinationRsp.coupons);
			adapter.notifyDataSetChanged();
			noitem.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
		}
	}
}
