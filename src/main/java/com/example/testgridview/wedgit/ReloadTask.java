/*
 * Asks the wheel's adapter to notify its observer, which adds the pages again.
 */
package com.example.testgridview.wedgit;

/** Fills the wheel again after reload() has emptied it. */
final class ReloadTask implements Runnable {

	final PageWheelLinearLayout wheel;

	ReloadTask(PageWheelLinearLayout wheel) {
		this.wheel = wheel;
	}

	@Override
	public final void run() {
		wheel.adapter.notifyDataSetChanged();
	}
}
