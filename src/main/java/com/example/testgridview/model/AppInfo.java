/*
 * Plain tile data shared by the lists, adapters and download code. Feed apps set url and apkName;
 * installed apps leave them null.
 */
package com.example.testgridview.model;

import android.graphics.drawable.Drawable;

/** One tile of the app grid: an installed app, or an app of the recommend feed (remote). */
public final class AppInfo {
	public String label;
	public Drawable icon;
	public String packageName;
	/** The APK's file name in the download folder. */
	public String apkName;
	public String url;
	public boolean remote;
}
