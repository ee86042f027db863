/*
 * Formats variable arguments into one message and passes it to android.util.Log at the chosen
 * level. The Throwable overloads hand the exception to Log so its stack trace is printed as well.
 */
package com.wellebex.winner.utils;

import android.util.Log;

/**
 * Writes to the Android log under one tag: verbose, debug, info, warn (d), error, assert (f).
 */
public final class WinnerLog {
	private static final String TAG = "WinnerAppLog";

	public static void logVerbose(Object... args) {
		Log.v(TAG, concat(args));
	}

	public static void logVerbose(Throwable e, Object... args) {
		Log.v(TAG, concat(args), e);
	}

	public static void debug(Object... args) {
		Log.d(TAG, concat(args));
	}

	public static void debug(Throwable e, Object... args) {
		Log.d(TAG, concat(args), e);
	}

	public static void logInfo(Object... args) {
		Log.i(TAG, concat(args));
	}

	public static void logInfo(Throwable e, Object... args) {
		Log.i(TAG, concat(args), e);
	}

	public static void d(Object... args) {
		Log.w(TAG, concat(args));
	}

	public static void d(Throwable e, Object... args) {
		Log.w(TAG, concat(args), e);
	}

	public static void logError(Object... args) {
		Log.e(TAG, concat(args));
	}

	public static void logError(Throwable e, Object... args) {
		Log.e(TAG, concat(args), e);
	}

	public static void f(Object... args) {
		Log.wtf(TAG, concat(args));
	}

	public static void f(Throwable e, Object... args) {
		Log.wtf(TAG, concat(args), e);
	}


	/**
	 * Each argument is appended through its string form with no separator, so null shows as "null"
	 * and ("id=", 5) becomes "id=5"; no arguments give an empty message.
	 */
	private static String concat(Object... args) {
		StringBuilder sb = new StringBuilder();
		for (Object arg : args) {
			sb.append(arg);
		}

		return sb.toString();
	}
}
