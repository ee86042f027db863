package com.wellebex.winner.utils;

/**
 * Every level method has an empty body, so calls through this class produce no output whatever the
 * level or arguments.
 */
public final class WinnerLog {
	private static final String TAG = "WinnerAppLog";

	public static void a(Object... args) {
		
	}

	public static void a(Throwable e, Object... args) {
		
	}

	public static void b(Object... args) {
		
	}

	public static void b(Throwable e, Object... args) {
	   
	}

	public static void c(Object... args) {
	
	}

	public static void c(Throwable e, Object... args) {
		
	}

	public static void d(Object... args) {
		
	}

	public static void d(Throwable e, Object... args) {
		
	}

	public static void e(Object... args) {
		
	}

	public static void e(Throwable e, Object... args) {
		
	}

	public static void f(Object... args) {
	
	}

	public static void f(Throwable e, Object... args) {
		
	}


	private static String g(Object... args) {
		StringBuilder sb = new StringBuilder();
		for (Object arg : args) {
			sb.append(arg);
		}

		return sb.toString();
	}
}
