/*
 * Loads images into ImageViews asynchronously using static tables shared by every instance.
 * waitingViews maps a URL to the set of views waiting for it, sizes maps each view to its packed
 * target size, and pendingUrls holds the URLs whose fetch is in flight. display does one of three
 * things: joins a fetch already in flight, serves the image synchronously from the disk store, or
 * submits an ImageLoadTask to a three-thread pool. ImageDeliverTask clears the entries afterwards.
 * The constructor must run before display, because it creates the pool and points the disk store
 * at the cache directory.
 */
package com.selmetra.filmrecommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {
	 /**
	  * Bound to the Looper of the thread that constructs the loader; finished loads are posted
	  * here.
	  */
	 Handler handler = new Handler();
	 
	 private static ExecutorService executor;
	 
	 public ImageLoader(Context context) {
         // The pool is static and shared, and is recreated only when it is missing or has been
         // shut down.
         if(executor==null||executor.isShutdown()||executor.isTerminated())
         	executor = Executors.newFixedThreadPool(3);
         String path = context.getCacheDir().getAbsolutePath();
         diskStore.setDirectory(path);
      }
	 public static void enableDiskCache() {
	        diskStore.enableCaching(true);
	    }

	    
	 public static void setCacheDirectory(String path) {
	        diskStore.setDirectory(path);
	    }
	 /**
	  * Keeps strong references to waiting views until their URL is delivered and removed.
	  */
	 static Map waitingViews = new HashMap();

	 // view -> requested size, packed as width * 10000 + height
	 static Map sizes = new WeakHashMap();
	 
	 static HashSet pendingUrls = new HashSet();

	 static ImageDiskStore diskStore = new ImageDiskStore();
	 
	 public final void display(String url, int width, int height, ImageView imageView) { 
		 BitmapCallback callback;
		 Bitmap loadedBitmap;
		  // A fetch for this URL is already running, so the view only joins its set; no new task
		  // is made. The set exists because display added it before marking the URL pending.
		  if(pendingUrls.contains(url)) { 
	        	HashSet views = (HashSet)waitingViews.get(url); 
	            views.add(imageView);
	            // Packs the size into one int; for example, 106 by 106 becomes 1060106.
	            // ImageViewCallback decodes it with /10000 and %10000, so the height must stay
	            // below 10000.
	            sizes.put(imageView, width*10000+height); 
	        }
	       else { 
	        callback = new ImageViewCallback(this); 
	        // The disk lookup runs on the calling thread.
	        loadedBitmap = diskStore.getBitmap(url);
	   
	    if(!waitingViews.containsKey(url)) { 
	            HashSet set = new HashSet(1);
	            set.add(imageView);
	            waitingViews.put(url, set);
	            sizes.put(imageView, width*10000+height); 
	        }else 
	        { 
	            HashSet set = (HashSet)waitingViews.get(url); 
	            set.add(imageView);
	            sizes.put(imageView, width*10000+height); 
	        } 
	        if(loadedBitmap!=null) { 
	        	// On a cache hit the views are filled at once and the entries are cleared, so
	        	// nothing is left pending.
	        	callback.onBitmapLoaded(loadedBitmap, url); 
	            waitingViews.remove(url);
	      pendingUrls.remove(url);
	        } 
	        else { 
	            pendingUrls.add(url); 
	            executor.submit(new ImageLoadTask(this, url, width, height, callback));
	        }  
	    } 
	    }
	   
	}
