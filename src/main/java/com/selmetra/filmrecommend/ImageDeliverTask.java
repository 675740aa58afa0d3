/*
 * Runs on the loader's handler thread to give a fetched bitmap to its callback, then removes the
 * URL from the waiting and pending tables so a later display call starts a fresh load.
 */
package com.selmetra.filmrecommend;

import android.graphics.Bitmap;

final class ImageDeliverTask implements Runnable { 
	final ImageLoadTask task; 
    private final BitmapCallback callback;
    private final Bitmap bitmap; 
    private final String url; 

    ImageDeliverTask(ImageLoadTask task, BitmapCallback callback, Bitmap bitmap, String url) {
    	this.task = task;
        this.callback = callback; 
        this.bitmap = bitmap;
        this.url = url; 
    }
    @Override
    public final void run() { 
          // The callback runs before the removals because it looks up the URL's view set in
          // waitingViews.
          callback.onBitmapLoaded(bitmap, url); 
          ImageLoader.waitingViews.remove(url);
          ImageLoader.pendingUrls.remove(url);
      } 
    }
