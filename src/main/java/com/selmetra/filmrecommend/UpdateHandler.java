/*
 * Runs on the Looper of the thread that built the UpdateChecker and reacts to two message codes.
 * CHECK_SUCCESSFUL shows the update notice, and 2, sent by DownloadThread at the end of the
 * stream, opens the downloaded package in the installer. Other codes do nothing here.
 */
package com.selmetra.filmrecommend;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;

final class UpdateHandler extends Handler {
	private final UpdateChecker updater;

	
	UpdateHandler(UpdateChecker updater) {
		this.updater = updater;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case UpdateChecker.CHECK_SUCCESSFUL:
			Log.w("mHandler", "ok");
			showNoticeDialog();
			break;
		case 2:
			// Download finished: launch the installer for the saved package
			File file = new File(updater.downloadDir, PathUtils.getFileName(((String) updater.updateInfo.get("name")).trim()));
			if (file.exists()) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
				updater.context.startActivity(intent);
				// Ends the app's own process right after the installer activity is started.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			break;
		}
	}
	
	private void showNoticeDialog() {
		Log.w("showNoticeDialog", "showNoticeDialog");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(updater.context);
	
		// Not cancelable, so the dialog closes only through ConfirmClickListener or
		// CancelClickListener.
		builder.setMessage(R.string.update).setCancelable(false)
		.setPositiveButton(R.string.yes, new ConfirmClickListener(updater))
		.setNegativeButton(R.string.no, new CancelClickListener(updater));
	
		AlertDialog alert = builder.create();
		alert.show();
		
	}
}
