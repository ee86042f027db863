package com.wellebex.armo.sdk.utils;

import android.util.Log;

/**
 * Traffic trace output, written when tracing is switched on.
 */
public class Logger {

	private Logger() {
	}

	public static void log(String tag, String text) {
		Log.d(tag, text);
	}

}
