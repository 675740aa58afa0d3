/*
 * Receives two kinds of broadcast. A connectivity change swaps the network icon. Any other action
 * counts as a package change and rebuilds the app lists, hover, wheel pages and page indicators.
 */
package com.example.testgridview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.example.testgridview.util.NetworkUtil;

final class NetworkReceiver extends BroadcastReceiver {

	final MainActivity activity;

	NetworkReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			// getNetworkType returns 0, 1 or 2, so networkIcons needs at least three entries.
			activity.networkImage.setImageResource(activity.networkIcons[NetworkUtil.getNetworkType(activity)]);
		} else {
			// A package was added or removed: the apps are collected again.
			InitTask.collectApps(activity);
			MainActivity.resetHover(activity);
			activity.wheelLayout.reload();
			MainActivity.initPageIndicators(activity);
		}
	}
}
