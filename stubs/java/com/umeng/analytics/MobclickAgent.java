/*
 * Stand-in for the Umeng analytics service, which no registry serves: the calls the app makes,
 * doing nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
	/**
	 * These bodies are empty, so nothing is recorded or reported, unlike Umeng's agent.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}
}
