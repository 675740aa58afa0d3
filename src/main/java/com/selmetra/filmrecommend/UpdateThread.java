package com.selmetra.filmrecommend;

import android.os.Looper;
import android.util.Log;

final class UpdateThread extends Thread {
	final MainActivity activity;
	UpdateThread(MainActivity activity){
		this.activity = activity;
	}

	
	@Override
	public final void run() {
		Log.w("UpdateThread","run"); 
		Looper.prepare();
		super.run();
	 new UpdateChecker(this.activity).checkUpdate();
		Looper.loop();
	}


	
}
