/*
 * Lets Robolectric tests drive a screen much as a device would, with the main looper paused so
 * that nothing posted runs until these methods turn it. until alternates 20 ms of looper time with
 * 10 ms of real sleep until a condition holds, so work on other threads can finish and post back.
 * press sends a key through the window's root and then runs whatever it posted. installLaunchable
 * makes a package visible to launcher queries. screenshot draws the window twice, a second of
 * looper time apart, and writes the result as a PNG.
 */
package com.selmetra.mztj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowPackageManager;

/** The host's side of a run under Robolectric: the main looper turned until a state is reached, and a screenshot. */
public final class Host {
	/**
	 * Robolectric qualifiers for a 1280x720 dp landscape television at mdpi, where 1 dp is 1 px,
	 * so a screenshot taken under them should come out 1280x720 pixels.
	 */
	public static final String TV = "w1280dp-h720dp-land-television-mdpi";

	/**
	 * The 15 s limit is wall-clock time, not looper time: each round moves the looper 20 ms, so a
	 * wait on posted delays of 300 ms ends after about 15 rounds.
	 */
	public static void until(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				// Real time for background threads, such as HTTP loads, which the looper's fake
				// clock does not move.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** A key pressed on the remote: down and up through the window, as the device delivers it. */
	public static void press(Activity activity, int keyCode) {
		View root = activity.getWindow().getDecorView();
		// getViewRootImpl is null until the activity's window is attached, so this needs an
		// activity already set up and resumed.
		root.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		root.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		// Runs what the key handlers posted without moving the clock, so delayed work is left for
		// a later until.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A package with a launcher activity, as installed on the device. */
	public static void installLaunchable(Context context, String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// The label is the text after the last dot, so "com.example.app" gives "app"; a name with
		// no dot gives lastIndexOf -1, start 0, the whole name.
		info.applicationInfo.nonLocalizedLabel = packageName.substring(packageName.lastIndexOf('.') + 1);
		ShadowPackageManager pm = shadowOf(context.getPackageManager());
		pm.installPackage(info);
		ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// The activity is registered before its filter is attached, so a query for MAIN with
		// LAUNCHER resolves to packageName + ".Main".
		pm.addActivityIfNotPresent(launcher);
		pm.addIntentFilterForActivity(launcher, filter);
	}

	public static void screenshot(Activity activity, File png) throws IOException {
		View root = activity.getWindow().getDecorView();
		// Takes the decor view's laid-out size; before layout that is 0, and createBitmap throws
		// for a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap)); // the first frame starts the running animations
		// A second of looper time lets animations of up to one second reach their last frame
		// before the second draw.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so Android ignores the quality value 100 here.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}
}
