/*
 * Downloads images, rounds their corners and scales them, optionally saving the scaled result as a
 * PNG in a directory. The file name comes from PathUtils.getFileName applied to the URL. getBitmap
 * reads that directory only when caching is enabled. fetchBitmap always goes to the network and,
 * when caching is enabled, writes the file that a later getBitmap will find. setDirectory must be
 * called before either method, since paths are built as directory + "/" + name. Failures give null
 * instead of throwing.
 */
package com.selmetra.filmrecommend;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ImageDiskStore {
	 private String directory;

     private boolean enabled = false;

     /**
      * Returns null when PathUtils gives no name, when the file is missing, or when decodeStream
      * cannot decode it.
      */
     private Bitmap loadCached(String url) { 
         Bitmap bitmap = null;
         String fileName= PathUtils.getFileName(url);
         if(fileName!=null) {
         String path = directory + "/" + fileName;
         try {
             FileInputStream fis = new FileInputStream(path);
             bitmap = BitmapFactory.decodeStream(fis);
             fis.close();
             System.gc();
         } catch (FileNotFoundException e) {
        	 bitmap=null;
         } catch (IOException e) { }
         }
         return bitmap; 
     } 

     public final Bitmap fetchBitmap(String url, int width, int height) { 
         InputStream inputStream=null;
         HttpURLConnection con = null;
         Bitmap bitmap,rawBitmap, rounded = null;
         try { 
             URL u = new URL(url);
             con = (HttpURLConnection) u .openConnection();
             inputStream = con.getInputStream();
             rawBitmap = BitmapFactory.decodeStream(inputStream);

             // Draws a rounded rectangle with a 12 px radius on a transparent ARGB_8888 canvas.
             // SRC_IN then keeps the source image only where that shape is opaque, which leaves
             // the corners transparent.
             rounded = Bitmap.createBitmap(rawBitmap.getWidth(),
                     rawBitmap.getHeight(), Bitmap.Config.ARGB_8888); 
             Canvas canvas = new Canvas(rounded);
             final Paint paint = new Paint();
             final Rect rect = new Rect(0, 0, rawBitmap.getWidth(),
           		     rawBitmap.getHeight()); 
             final RectF rectF = new RectF(rect);
             final float roundPx = 12;
             paint.setAntiAlias(true); 
             canvas.drawARGB(0, 0, 0, 0); 
             paint.setColor(0xFF424242);
             canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
             paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
             canvas.drawBitmap(rawBitmap, rect, rect, paint); 
         } 
         catch (Exception e) {
             // Any failure returns null; this includes an undecodable stream, where decodeStream
             // yields null and getWidth throws.
             if (con != null) con.disconnect();
             return null;
         }
		bitmap = rounded;
		try {
			// Scaling happens after rounding, so the corner radius scales too: a 400 px wide image
			// scaled to 100 px ends up with about a 3 px horizontal radius.
			bitmap = Bitmap.createScaledBitmap(rounded, width, height, false);
			// The file holds the scaled bitmap, so a later cache hit returns the size of the
			// request that first fetched it.
			if (enabled) {
				String fileName = PathUtils.getFileName(url);
				String path = directory + "/" + fileName;
				FileOutputStream fileOutputStream = new FileOutputStream(path);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
				fileOutputStream.close();
			}
			inputStream.close();
			con.disconnect();
		} catch (Exception e) {
		}
		// If this step failed, the result is the scaled bitmap when scaling succeeded and the
		// unscaled rounded one otherwise.
		return bitmap;
     }

		public void setDirectory(String path) {
			directory = path;
		}
       public void enableCaching(boolean enable) {
            enabled = enable;
        }
       /**
        * Returns null while caching is off, which makes ImageLoader.display go to the network.
        */
       public Bitmap getBitmap(String url) {
    		Bitmap bitmap = null;
            if (enabled)
                bitmap = loadCached(url);
    		return bitmap;
    	}
}
