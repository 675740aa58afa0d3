/*
 * Runs on the UI thread and carries out the numbered requests sent by background tasks and
 * listeners. Message 1 means the list is ready, 2 means a film was tapped, 3 is download progress,
 * 4 means the download finished, and 5 means the grid has its first child. Each case reads or
 * writes MainActivity's shared fields, so order matters; for example, case 4 uses the selectedFilm
 * that case 2 stored.
 */
package com.selmetra.filmrecommend;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class MainHandler extends Handler {
	
	final MainActivity activity;
	
	
	MainHandler(MainActivity activity){
		this.activity = activity;
	}
	

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what)
	     {
	     case 1:
	    	 activity.recommendProgress.setVisibility(View.GONE);
	    	 activity.adapter = new RecommendAdapter(activity, activity);

	 		activity.recommendGrid.setAdapter(activity.adapter);

	 		// Selection must wait until the first cell is laid out; WaitForChildTask polls for it
	 		// and then sends message 5.
	 		new Thread(new WaitForChildTask(this)).start();

	 		activity.recommendGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

	 		activity.recommendGrid.setOnItemSelectedListener(activity.itemSelectedListener);
	 		activity.recommendGrid.setOnItemClickListener(activity.itemClickListener);
	         break;
	     case 2:
	    	activity.selectedFilm = (FilmEntry) msg.obj;
	    	try
	 		{
	 		    PackageManager pm=activity.getPackageManager();
	 		    Intent intent=pm.getLaunchIntentForPackage(activity.selectedFilm.packageName);
	             // getLaunchIntentForPackage returns null when the package is not installed, so a
	             // download starts instead. Any exception, such as one from a null package name,
	             // also leads to a download.
	             if(intent!=null)
	            	 {
	            	 activity.startActivity(intent);
	            	 }
	             else
	            	 {
	            	 // Clears the flag so that cancelling an earlier download does not stop this
	            	 // one.
	            	 activity.downloadCancelled = false;
	            	 activity.showDownloadDialog();
	            	 }
	            
	 		}
	         catch(Exception e){
	        	 activity.downloadCancelled = false;
	        	 activity.showDownloadDialog();
	        	 }
	         
	         break;
	     case 3:
	    	 // ApkDownloadTask writes downloadPercent before sending message 3.
	    	 activity.downloadProgress.setProgress(activity.downloadPercent);
	         break;
	     case 4:
	    	 MobclickAgent.onEvent(activity, "download", activity.selectedFilm.title);
	    	 activity.installApk();
	         break;
	     case 5:
	    	 // Calls the selection listener directly with the first cell, so the highlight appears
	    	 // before the user moves. The case then falls through to default, which does nothing.
	    	 activity.recommendGrid.getOnItemSelectedListener().onItemSelected(activity.recommendGrid,
						activity.recommendGrid.getChildAt(0), 0, 0);
	      
		      default:
		    	  break;
		    	  
		    	}
		super.handleMessage(msg);
	}


	
}
