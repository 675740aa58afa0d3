/*
 * Receives a decoded bitmap, or null when loading failed, together with the URL it was requested
 * for.
 */
package com.selmetra.filmrecommend;

import android.graphics.Bitmap;

public interface BitmapCallback {
	 void onBitmapLoaded(Bitmap bitmap, String url);
}
