/*
 * A worker-pool job that fetches one bitmap through the shared disk store at the requested size.
 * It then posts an ImageDeliverTask to the loader's handler, so the callback and the table updates
 * run on the loader's thread, not on the pool thread.
 */
package com.selmetra.filmrecommend;

import android.graphics.Bitmap;

final class ImageLoadTask implements Runnable { 
   final ImageLoader loader;
    private final int height, width;
    private final BitmapCallback callback; 
    private final String url;

    ImageLoadTask(ImageLoader loader, String url, int w, int h, BitmapCallback callback) {
        this.loader = loader;
        this.width = w;
        this.height = h;
        this.callback = callback;
        this.url = url;
    }

    @Override 
    public final void run() { 
    	Bitmap bitmap = ImageLoader.diskStore.fetchBitmap(url, width, height); 
         loader.handler.post(new ImageDeliverTask(this, callback, bitmap, url)); 
    } 

    }
