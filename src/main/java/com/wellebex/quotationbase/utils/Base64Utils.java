package com.wellebex.quotationbase.utils;

import android.util.Base64;

/** Base64 text of binary values sent to the server. */
public class Base64Utils {
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
