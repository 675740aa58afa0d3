/*
 * A background job that replaces activity.films with the fetched list. Only when the list has
 * entries does it send message 1, which lets MainHandler build the grid; otherwise the progress
 * bar stays visible.
 */
package com.selmetra.filmrecommend;

import android.os.Message;

final class RecommendLoadTask implements Runnable {


	final MainActivity activity;
	RecommendLoadTask(MainActivity activity){
		this.activity = activity;
		
	}
	@Override
	public final void run() {
		activity.films = RecommendFetcher.fetchRecommendations();
		if (  activity.films==null ||  activity.films.size()==0) 
			return;
		Message msg = activity.handler.obtainMessage();
		msg.what = 1;
		activity.handler.sendMessage(msg);
	}

}
