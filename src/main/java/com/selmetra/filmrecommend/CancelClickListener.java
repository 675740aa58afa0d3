/*
 * Handles the negative button of the update notice by dismissing the dialog, leaving download
 * state and preferences untouched.
 */
package com.selmetra.filmrecommend;

import android.content.DialogInterface;

final class CancelClickListener implements android.content.DialogInterface.OnClickListener {
	private final UpdateChecker updater;

	
	CancelClickListener(UpdateChecker updater) {
		this.updater = updater;
	}

	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
