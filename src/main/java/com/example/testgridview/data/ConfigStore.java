/*
 * Gives every caller the same SQLite helper for the settings database. Its create and upgrade
 * steps do nothing.
 */
package com.example.testgridview.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app grid's settings database; it holds no table yet. */
public final class ConfigStore extends SQLiteOpenHelper {
	private static ConfigStore instance;

	private ConfigStore(Context context) {
		super(context, "config.db", null, 1);
	}

	/**
	 * The method is synchronized so that two threads cannot each build a helper. The application
	 * context is used, so the static field holds no activity.
	 */
	public static synchronized ConfigStore getInstance(Context context) {
		if (instance == null) {
			instance = new ConfigStore(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
