/*
 * Reads the default display's pixel size into static fields when the process starts, so other code
 * can use displayWidth, displayHeight and textScale without a Context. onCreate stores the
 * singleton first and then calls initDisplay. initDisplay takes width and height from getMetrics.
 * Depending on the platform level, it then replaces the height with the full physical height,
 * fetched by reflection. textScale is computed last from the stored width.
 */
package com.selmetra.filmrecommend;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class AliliveApplication extends Application {
	
	public static int displayWidth;
	public static int displayHeight;
	public static float textScale;

	/**
	 * Set in onCreate, so getInstance returns null before the application object is created.
	 */
	private static AliliveApplication instance;

	public static AliliveApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
		initDisplay();
	}

	public void initDisplay()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		display.getMetrics(metrics);
		displayWidth = metrics.widthPixels;
		displayHeight = metrics.heightPixels;
		Log.w("screenWidth:", ""+displayWidth);
		Log.w("screenHeight:", ""+displayHeight);
		int ver = Build.VERSION.SDK_INT;
		// On API 13 the hidden getRealHeight method is called by reflection. If the call fails,
		// the height from getMetrics stays in place.
		if (ver == Build.VERSION_CODES.HONEYCOMB_MR2)
		{
			try
			{
				Method method = display.getClass().getMethod("getRealHeight");
				displayHeight = (Integer) method.invoke(display);
	
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if (ver > Build.VERSION_CODES.HONEYCOMB_MR2 && ver < Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			try
			{
				Method method = display.getClass().getMethod("getRawHeight");
				displayHeight = (Integer) method.invoke(display);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if(ver>=Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			Log.w("ver:", "17");
			try
			{
				Method method = display.getClass().getMethod("getRealMetrics",DisplayMetrics.class);
				method.invoke(display, metrics);
				displayHeight= metrics.heightPixels;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// Width in density-independent pixels relative to 1280; for example, 1920 px at density
		// 1.5 gives 1280 dp and a scale of 1.0.
		textScale=(float)displayWidth/metrics.density/ 1280;
	}
}
