/*
 * Runs the update check on its own thread after preparing a Looper for it; Looper.loop then keeps
 * the thread processing messages.
 */
package com.selmetra.filmrecommend;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

public final class UpdateThread extends Thread {
	final Context context;
	public UpdateThread(Context context){
		this.context = context;
	}

	
	@Override
	public final void run() {
		Log.w("UpdateThread","run"); 
		Looper.prepare();
		super.run();
	 new UpdateChecker(this.context).checkUpdate();
		Looper.loop();
	}


	
}
