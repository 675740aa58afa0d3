/*
 * Adds up to visiblePages page views from the adapter and records the index of the last one in
 * dataIndex before scrolling back.
 */
package com.example.testgridview.wedgit;

import android.database.DataSetObserver;

/** Fills the wheel with the adapter's first pages, and goes back to the start. */
final class PageDataObserver extends DataSetObserver {

	final PageWheelLinearLayout wheel;

	PageDataObserver(PageWheelLinearLayout wheel) {
		this.wheel = wheel;
	}

	@Override
	public void onChanged() {
		// An adapter with no pages adds nothing and leaves dataIndex at -1.
		int pages = Math.min(wheel.adapter.getCount(), PageWheelLinearLayout.visiblePages);
		for (int i = 0; i < pages; i++) {
			wheel.addView(wheel.adapter.getView(i, null, wheel));
		}
		// Two pages give a dataIndex of 1, the adapter index of the last view added.
		wheel.dataIndex = pages - 1;
		wheel.scrollToStart();
	}
}
