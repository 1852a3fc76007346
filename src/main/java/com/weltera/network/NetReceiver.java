/*
 * On each broadcast it receives, shows a short toast when there is no active network or the active
 * one is not connected. A working connection produces nothing.
 */
package com.weltera.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.weltera.view.ToastUtil;

/**
 * Tells the user when the network is lost.
 */
public class NetReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, which the null check below
		// covers.
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			ToastUtil.showMessage(context, "网络连接不可用");
		}
	}
}
