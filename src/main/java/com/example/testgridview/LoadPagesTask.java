/*
 * Polls every 10 ms from a worker thread until the wheel's first page shows its first tile. It
 * then sends message 2, which focuses that grid and hovers the tile.
 */
package com.example.testgridview;

import android.view.ViewGroup;

final class LoadPagesTask implements Runnable {

	final MainActivity activity;

	LoadPagesTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		while (!hasFirstTile()) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		activity.messageHandler.sendEmptyMessage(2);
	}

	private boolean hasFirstTile() {
		ViewGroup page = (ViewGroup) activity.wheelLayout.getChildAt(0);
		// The page exists once it is added to the wheel, but its grid's first tile appears only
		// after layout.
		return page != null && ((ViewGroup) page.getChildAt(0)).getChildAt(0) != null;
	}
}
