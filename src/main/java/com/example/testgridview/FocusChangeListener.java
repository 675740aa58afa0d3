/*
 * When another page's grid takes the focus, this scrolls the wheel one page in that direction and
 * carries the selected column over to the new grid. It then lights that page's indicator and
 * updates the activity's focus state. It reads and writes the activity's currentPage and reads
 * canNavigate and gridView.
 */
package com.example.testgridview;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.selmetra.mztj.R;

final class FocusChangeListener implements View.OnFocusChangeListener {

	final MainActivity activity;

	FocusChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	// A neighbour page's grid took the focus: the wheel follows it one page.
	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		GridView grid = (GridView) view;
		int page = ((Integer) grid.getTag()).intValue();
		// Nothing changes on losing focus, when the current page's own grid regains it, or while
		// navigation is blocked.
		if (!hasFocus || page == activity.currentPage || !activity.canNavigate) {
			return;
		}
		int position = activity.gridView.getSelectedItemPosition();
		int target;
		if (page > activity.currentPage) {
			activity.wheelLayout.smoothScrollPage(activity.wheelLayout.getHeight());
			// Moving down a page: position 11 on page 0 with 17 apps gives target 1 on page 1,
			// which is app 16.
			target = MainActivity.previousOffset(position, page, activity.visibleApps.size());
		} else {
			activity.wheelLayout.smoothScrollPage(-activity.wheelLayout.getHeight());
			target = MainActivity.nextOffset(position);
		}
		grid.setSelection(target);
		// The grid kept its last selection, which may be the target: the hover follows it all the same.
		grid.getOnItemSelectedListener().onItemSelected(grid, grid.getChildAt(target), target, target);
		activity.currentPage = page;
		for (int i = 0; i < activity.pageLogoLayout.getChildCount(); i++) {
			((ImageView) activity.pageLogoLayout.getChildAt(i)).setImageResource(i == page ? R.drawable.light : R.drawable.unlight);
		}
		activity.updateFocus();
	}
}
