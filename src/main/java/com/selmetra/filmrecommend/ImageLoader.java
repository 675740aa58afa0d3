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
	 Handler handler = new Handler();
	 
	 private static ExecutorService executor;
	 
	 public ImageLoader(Context context) {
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
	 static Map callbacks = new HashMap();

	 // view -> requested size, packed as width * 10000 + height
	 static Map positions = new WeakHashMap();
	 
	 static HashSet pendingUrls = new HashSet();

	 static ImageDiskStore diskStore = new ImageDiskStore();
	 
	 public final void display(String url, int iw, int ih, ImageView imageView) { 
		 BitmapCallback callback;
		 Bitmap loadedBitmap;
		  if(pendingUrls.contains(url)) { 
	        	HashSet views = (HashSet)callbacks.get(url); 
	            views.add(imageView);
	            positions.put(imageView, iw*10000+ih); 
	        }
	       else { 
	        callback = new ImageViewCallback(this); 
	        loadedBitmap = diskStore.getBitmap(url);
	   
	    if(!callbacks.containsKey(url)) { 
	            HashSet set = new HashSet(1);
	            set.add(imageView);
	            callbacks.put(url, set);
	            positions.put(imageView, iw*10000+ih); 
	        }else 
	        { 
	            HashSet set2 = (HashSet)callbacks.get(url); 
	            set2.add(imageView);
	            positions.put(imageView, iw*10000+ih); 
	        } 
	        if(loadedBitmap!=null) { 
	        	callback.onBitmapLoaded(loadedBitmap, url); 
	            callbacks.remove(url);
	      pendingUrls.remove(url);
	        } 
	        else { 
	            pendingUrls.add(url); 
	            executor.submit(new ImageLoadTask(this, url, iw, ih, callback));
	        }  
	    } 
	    }
	   
	}
