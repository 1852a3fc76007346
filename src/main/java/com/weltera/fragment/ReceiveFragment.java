package com.weltera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltera.R;
import com.weltera.zxing.CaptureActivity;

/**
 * Receive a coupon: the scan button opens the scanner, which claims the coupon whose code it
 * reads and answers RESULT_OK to the coupons screen.
 */
public class ReceiveFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_receive, container, false);
		view.findViewById(R.id.receive_ig).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Started from the activity, so the result goes to the activity's onActivityResult
				// under request code 1, not to this fragment.
				getActivity().startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 1);
			}
		});
		return view;
	}
}
