/*
 * Turns a grid tap into message 2 on the activity's handler, carrying the tapped FilmEntry.
 * MainHandler then either launches the installed package or starts a download. The position
 * indexes activity.films directly, as the adapter does.
 */
package com.selmetra.filmrecommend;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;
	ItemClickListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id){
		Message msg = activity.handler.obtainMessage();
		msg.what = 2;
		msg.obj = activity.films.get(position);
		activity.handler.sendMessage(msg);
	}


}
