/*
 * Applies a loaded bitmap to every ImageView waiting on its URL, scaling a separate copy for each
 * view to the size stored in ImageLoader.sizes. It needs the URL's set to still be in
 * waitingViews, which is why both callers remove that entry only after calling it. A Bitmap stored
 * in a view's tag counts as the previous image: it is recycled when a new bitmap arrives and shown
 * again when the load failed.
 */
package com.selmetra.filmrecommend;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.HashSet;
import java.util.Iterator;

final class ImageViewCallback implements BitmapCallback {
	final ImageLoader loader;
	ImageViewCallback(ImageLoader loader) {
    	this.loader = loader; 
      }

      @Override 
      public final void onBitmapLoaded(Bitmap bitmap, String url) {
    	  HashSet views = (HashSet) ImageLoader.waitingViews.get(url);
    	  if (views == null || views.size() <= 0)
				return;
			Iterator iterator = views.iterator();
			while (iterator.hasNext()) {
				ImageView imageView = (ImageView) iterator.next();
				int packedSize = 0;
				int width = 0, height = 0;
				if (null != imageView) {
					Object size = ImageLoader.sizes.get(imageView);
					// When no size is recorded, for example after the weak entry has been dropped,
					// the view falls back to 210 by 105.
					if (size == null){
						width = 210;
						height = 105;
					}
					else{
						packedSize = (Integer) size;
						// Unpacks the packed size: 1060106 gives width 106 and height 106.
						width = packedSize / 10000;
						height = packedSize % 10000;
					}
					   if(bitmap!=null){ 
					     Bitmap bm = Bitmap.createScaledBitmap(bitmap,width,height, false); 
					     imageView.setImageBitmap(bm);     
					     imageView.setBackgroundResource(R.color.transparent);
					     Object obj = imageView.getTag();
	                     if (obj != null && obj instanceof Bitmap) {  
	                         Bitmap previous = (Bitmap) obj;
	                         if(!previous.isRecycled())
	                             previous.recycle();
	                         // The tag is cleared in both branches, so a previous bitmap is used
	                         // at most once.
	                         imageView.setTag(null);
	                     } 

					   }
					     else{ 
					    Object obj = imageView.getTag();
	                       if (obj != null && obj instanceof Bitmap) { 
	                           Bitmap previous = (Bitmap) obj;
	                           if(!previous.isRecycled()){
	                        	   imageView.setImageBitmap(previous);}
	                           imageView.setTag(null);
	                       }          
					     } 
				}
				imageView.requestLayout(); 
			}
      }

  }
