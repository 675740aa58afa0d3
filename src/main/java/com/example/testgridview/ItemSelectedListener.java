/*
 * Tracks the tile under the selection: it stores the grid, the tile view, the app and its download
 * badge in the activity. It also centres the hover image over the tile. Message 2 and the focus
 * listener call it by hand after setting a selection.
 */
package com.example.testgridview;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.testgridview.model.AppInfo;
import com.selmetra.mztj.R;

final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final MainActivity activity;

	ItemSelectedListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Every page's grid selects a tile when laid out; only the focused one is the user's.
		if (!parent.hasFocus()) {
			return;
		}
		activity.gridView = (GridView) parent;
		activity.selectedItemView = view;
		int page = ((Integer) parent.getTag()).intValue();
		// DownloadTask later reads this app's url and apkName.
		activity.currentApp = (AppInfo) activity.visibleApps.get(page * 5 * 3 + position);
		activity.downloadImage = (ImageView) view.findViewById(R.id.download_image);

		// The hover sits centred over the tile, in the wheel's place on the screen.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.hoverImage.getLayoutParams();
		// Example: wheel left 40, tile left 200, tile width 180 and hover width 200 give 40 + 200
		// + (180 - 200) / 2 = 230.
		params.leftMargin = activity.wheelLayout.getLeft() + view.getLeft() + (view.getWidth() - params.width) / 2;
		params.topMargin = activity.wheelLayout.getTop() + view.getTop() + (view.getHeight() - params.height) / 2;
		activity.hoverImage.setLayoutParams(params);
		activity.hoverImage.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
