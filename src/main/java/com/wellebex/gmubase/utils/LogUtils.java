package com.wellebex.gmubase.utils;

import android.util.Log;

/** Logging of the GMU modules and the app. */
public class LogUtils {
	private static final String TAG = "wellebex";

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void error(Throwable e) {
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}
}
