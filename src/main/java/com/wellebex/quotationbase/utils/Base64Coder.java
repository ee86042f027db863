package com.wellebex.quotationbase.utils;

import android.util.Base64;

/** Base64 of the saved preference maps. */
public class Base64Coder {
	public static char[] encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP).toCharArray();
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
