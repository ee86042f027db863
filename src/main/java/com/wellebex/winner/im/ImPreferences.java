package com.wellebex.winner.im;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellebex.winner.application.WinnerApplication;

/**
 * Small IM settings kept across runs (e.g. whether the service greeting was shown).
 */
public class ImPreferences {

	private static SharedPreferences prefs() {
		return WinnerApplication.getInstance().getSharedPreferences("im_prefs", Context.MODE_PRIVATE);
	}

	public static String getString(String key) {
		return prefs().getString(key, null);
	}

	public static void putString(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}
}
