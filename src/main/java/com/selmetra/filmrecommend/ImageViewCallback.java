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
    	  HashSet views = (HashSet) ImageLoader.callbacks.get(url);
    	  if (views == null || views.size() <= 0)
				return;
			Iterator iterator = views.iterator();
			do {
				if (!iterator.hasNext())
					break;
				ImageView imageView = (ImageView) iterator.next();
				int iPostion = 0;
				int iw = 0, ih = 0;
				if (null != imageView) {
					Object position = ImageLoader.positions.get(imageView);
					if (position == null){
						iw = 210;
						ih = 105;
					}
					else{
						iPostion = (Integer) position;
						iw = iPostion / 10000;
						ih = iPostion % 10000;
					}
					   if(bitmap!=null){ 
					     Bitmap bm = Bitmap.createScaledBitmap(bitmap,iw,ih, false); 
					     imageView.setImageBitmap(bm);     
					     imageView.setBackgroundResource(R.color.transparent);
					     Object obj = imageView.getTag();
	                     if (obj != null && obj instanceof Bitmap) {  
	                         Bitmap pre = (Bitmap) obj;
	                         if(!pre.isRecycled())
	                             pre.recycle();
	                         imageView.setTag(null);
	                     } 

					   }
					     else{ 
					    Object obj = imageView.getTag();
	                       if (obj != null && obj instanceof Bitmap) { 
	                           Bitmap mr = (Bitmap) obj;
	                           if(!mr.isRecycled()){
	                        	   imageView.setImageBitmap(mr);}
	                           imageView.setTag(null);
	                       }          
					     } 
				}
				imageView.requestLayout(); 
			} while (true); 
      }

  }
