/*
 * Starts the update download when the user accepts the notice and resets the stored update flags.
 */
package com.selmetra.filmrecommend;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

final class ConfirmClickListener implements android.content.DialogInterface.OnClickListener {
	private final UpdateChecker updater;

	
	ConfirmClickListener(UpdateChecker updater) {
		this.updater = updater;
	}

	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Toast.makeText(updater.context, R.string.updating, Toast.LENGTH_LONG).show();
		
		// Must be set before the thread starts, because DownloadThread dismisses progressDialog
		// when its run ends.
		updater.progressDialog = (android.app.Dialog) dialog;
		DownloadThread downloadThread = new DownloadThread(updater);
		downloadThread.start();
		
		// With "no", the next check only compares the server and installed versions.
		SharedPreferences.Editor editor = updater.prefs.edit();
		editor.putString("update", "no");
		editor.putInt("version", 0);
		editor.commit();
		
		dialog.dismiss();
		
	}
}
