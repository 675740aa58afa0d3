/*
 * Moves the highlight image over the newly selected grid cell and stores the selected film's
 * package name, which MainActivity's menu key uses. On the first selection it sizes the highlight
 * to that cell and uses the cell as the starting point, so the first animation covers no distance.
 */
package com.selmetra.filmrecommend;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
	
	final MainActivity activity;
	ItemSelectedListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// selectedView is null only before the first selection, so the highlight is sized once,
		// from the first cell.
		if (activity.selectedView == null) {
			activity.selectedView = view;
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.selectorImage.getLayoutParams();
			params.width = view.getWidth();

			params.height = view.getHeight();

			activity.selectorImage.setLayoutParams(params);

		}
		// Cell positions are relative to the grid; animateSelectorTo adds the grid's own offset.
		activity.animateSelectorTo(activity.selectedView.getX(), view.getX(),activity.selectedView.getY(), view.getY());
		activity.selectedView = view;
		FilmEntry film = (FilmEntry) activity.films.get(position);
        activity.selectedPackage = film.packageName;
	     Log.w("######devlog","包名:"+activity.selectedPackage);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		
	}

}
