/*
 * Handles a tile click: it starts the app when the app has a launch intent. For a feed app it
 * instead sets the downloading flag and opens the download dialog.
 */
package com.example.testgridview;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.testgridview.model.AppInfo;

final class ItemClickListener implements AdapterView.OnItemClickListener {

	final MainActivity activity;

	ItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int page = ((Integer) parent.getTag()).intValue();
		// The index into the whole list is page * 15 + position, so position 3 on page 1 is app
		// 18.
		AppInfo app = (AppInfo) activity.visibleApps.get(page * 5 * 3 + position);
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(app.packageName);
		if (intent != null) {
			activity.startActivity(intent);
		} else if (app.remote) {
			activity.downloading = true;
			activity.showDownloadDialog();
		}
	}
}
