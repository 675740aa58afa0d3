/*
 * Runs, on the handler's thread, the UI steps that the worker threads ask for by message code.
 * Code 1 builds the pages, 2 focuses the first tile, 3 to 5 drive the download dialog, and 12
 * stops the loading animation.
 */
package com.example.testgridview;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

final class MessageHandler extends Handler {

	final MainActivity activity;

	MessageHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Each page takes the wheel's height: the pages wait for its first layout.
			if (activity.wheelLayout.getHeight() == 0) {
				sendEmptyMessageDelayed(1, 10);
				break;
			}
			activity.initGrid();
			MainActivity.initPageIndicators(activity);
			break;
		case 2:
			GridView grid = (GridView) ((ViewGroup) activity.wheelLayout.getChildAt(0)).getChildAt(0);
			grid.requestFocus();
			// This is called by hand because the grid's own selection came before it had focus,
			// and ItemSelectedListener ignored it.
			grid.getOnItemSelectedListener().onItemSelected(grid, grid.getChildAt(0), 0, 0);
			activity.updateFocus();
			break;
		case 3:
			activity.progressDialog.show();
			break;
		case 4:
			activity.progressBar.setProgress(activity.progress);
			break;
		case 5:
			activity.progressDialog.dismiss();
			activity.downloadImage.setVisibility(View.GONE);
			MainActivity.enableNavigation(activity);
			// DownloadTask sets arg1 to 1 only when the whole stream was read. A cancel or a
			// failure only closes the dialog, hides the badge and restores navigation.
			if (msg.arg1 == 1) {
				MainActivity.markReturnedFromInstall(activity);
				MainActivity.installApk(activity);
			}
			break;
		case 12:
			((AnimationDrawable) activity.loadingImage.getBackground()).stop();
			activity.loadingImage.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
