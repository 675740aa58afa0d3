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
	
	public static int screenWidth;
	public static int screenHeight;
	public static float screenScale;

	@Override
	public void onCreate()
	{
		super.onCreate();
		DisplayMetrics d = new DisplayMetrics();
		Display font = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		font.getMetrics(d);
		screenWidth = d.widthPixels;
		screenHeight = d.heightPixels;
		Log.w("screenWidth:", ""+screenWidth);
		Log.w("screenHeight:", ""+screenHeight);
		int ver = Build.VERSION.SDK_INT;
		if (ver == 13)
		{
			try
			{
				Method mt = font.getClass().getMethod("getRealHeight");
				screenHeight = (Integer) mt.invoke(font);
	
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if (ver > 13 && ver < 17)
		{
			try
			{
				Method mt = font.getClass().getMethod("getRawHeight");
				screenHeight = (Integer) mt.invoke(font);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if(ver>=17)
		{
			Log.w("ver:", "17");
			try
			{
				Method mt = font.getClass().getMethod("getRealMetrics",DisplayMetrics.class);
				mt.invoke(font, d);
				screenHeight= d.heightPixels;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		screenScale=(float)screenWidth/d.density/ 1280;
	}
}
