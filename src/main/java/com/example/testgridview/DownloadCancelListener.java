/*
 * Handles the download dialog's cancel button: it closes the dialog, clears the downloading flag
 * that DownloadTask's copy loop checks between reads, and gives navigation back.
 */
package com.example.testgridview;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	DownloadCancelListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.downloading = false;
		MainActivity.enableNavigation(activity);
	}
}
