/*
 * Serves the wheel one view per page of 15 apps. Each page view is inflated at the wheel's height
 * at that moment, and its grid is tagged with the page number that the listeners read. An inner
 * adapter fills the grid with that page's slice of the list. Each tile's background shows whether
 * its package is in the installed list.
 */
package com.example.testgridview.wedgit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.testgridview.MainActivity;
import com.example.testgridview.model.AppInfo;
import com.selmetra.mztj.R;

import java.util.List;

/** One item a page of 15 apps: a 5-column grid of their tiles, tagged with its page number. */
public final class PageAdapter extends BaseAdapter {
	/**
	 * Every index formula in the listeners assumes 15 tiles per page, that is 5 columns by 3 rows.
	 */
	static final int PAGE_SIZE = 15;

	private final MainActivity activity;
	private final List apps;
	private final List installed;
	private final View.OnFocusChangeListener focusListener;
	private final AdapterView.OnItemSelectedListener selectedListener;
	private final AdapterView.OnItemClickListener clickListener;

	public PageAdapter(MainActivity activity, List apps, List installed,
			View.OnFocusChangeListener focusListener,
			AdapterView.OnItemSelectedListener selectedListener,
			AdapterView.OnItemClickListener clickListener) {
		this.activity = activity;
		this.apps = apps;
		this.installed = installed;
		this.focusListener = focusListener;
		this.selectedListener = selectedListener;
		this.clickListener = clickListener;
	}

	@Override
	public int getCount() {
		// This rounds up: 17 apps give (17 + 14) / 15 = 2 pages, 15 apps give 1, and an empty list
		// gives 0.
		return (apps.size() + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	@Override
	public Object getItem(int page) {
		// This returns a view of the list, not a copy. For 17 apps the last page covers indices 15
		// and 16.
		return apps.subList(page * PAGE_SIZE, Math.min(apps.size(), (page + 1) * PAGE_SIZE));
	}

	@Override
	public long getItemId(int page) {
		return page;
	}

	@Override
	public View getView(int page, View convertView, ViewGroup parent) {
		// The height is read on every call, so a page made before the wheel is laid out gets
		// height 0.
		int pageHeight = activity.findViewById(R.id.wheel_linear_layout).getHeight();
		ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.app_page, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pageHeight));
		GridView grid = (GridView) view.getChildAt(0);
		// The tag is the page number that the click, select and focus listeners add to the tile
		// position.
		grid.setTag(page);
		// The three rows share the page height: a 600-pixel page gives rows of 200 pixels.
		grid.setAdapter(new TileAdapter((List) getItem(page), pageHeight / 3));
		grid.setOnFocusChangeListener(focusListener);
		grid.setOnItemSelectedListener(selectedListener);
		grid.setOnItemClickListener(clickListener);
		return view;
	}

	private final class TileAdapter extends BaseAdapter {
		private final List pageApps;
		private final int rowHeight;

		TileAdapter(List pageApps, int rowHeight) {
			this.pageApps = pageApps;
			this.rowHeight = rowHeight;
		}

		@Override
		public int getCount() {
			return pageApps.size();
		}

		@Override
		public Object getItem(int position) {
			return pageApps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled tile view keeps its size and is only refilled.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.app_item, parent, false);
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, rowHeight));
			}
			AppInfo app = (AppInfo) pageApps.get(position);
			((ImageView) convertView.findViewById(R.id.app_icon)).setImageDrawable(app.icon);
			((TextView) convertView.findViewById(R.id.app_label)).setText(app.label);
			// The installed list holds package names, so the check compares by name.
			convertView.findViewById(R.id.grid_item_bg).setBackgroundResource(
					installed.contains(app.packageName) ? R.drawable.grid_item_bg_o : R.drawable.grid_item_bg);
			return convertView;
		}
	}
}
