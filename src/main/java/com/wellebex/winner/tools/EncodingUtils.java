package com.wellebex.winner.tools;

import android.util.Base64;

/**
 * Text form of binary cipher output: Base64 without line breaks.
 */
public class EncodingUtils {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
