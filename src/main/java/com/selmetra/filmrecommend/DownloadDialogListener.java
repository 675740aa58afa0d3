/*
 * Handles the download dialog's negative button: it closes the dialog and sets downloadCancelled,
 * which ApkDownloadTask checks after each chunk it writes.
 */
package com.selmetra.filmrecommend;

import android.content.DialogInterface;

final class DownloadDialogListener implements
DialogInterface.OnClickListener {

final MainActivity activity;
DownloadDialogListener(MainActivity activity){
this.activity = activity;
}
@Override
public final void onClick(DialogInterface dialog, int which) {
	dialog.dismiss();
	 activity.downloadCancelled = true;
}
}
