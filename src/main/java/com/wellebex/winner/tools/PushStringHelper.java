package com.wellebex.winner.tools;

import android.content.Context;
import android.util.Base64;

import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Encoding of stored keys and values (preferences, config table, page cache). encode is
 * deterministic, so an encoded key can be looked up again, and decode gives back text that was
 * never encoded unchanged, so plain defaults pass through.
 */
public class PushStringHelper {

	private static final String PREFIX = "~";
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String encode(String text) {
		if (text == null) {
			return null;
		}
		return PREFIX + Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP | Base64.URL_SAFE);
	}

	public static String decode(String text) {
		if (text == null || !text.startsWith(PREFIX)) {
			return text;
		}
		try {
			return new String(Base64.decode(text.substring(PREFIX.length()), Base64.NO_WRAP | Base64.URL_SAFE), UTF8);
		} catch (IllegalArgumentException e) {
			return text;
		}
	}

	/** Push text with surrounding blanks removed. */
	public static String normalize(String text) {
		return text == null ? null : text.trim();
	}

	public static InputStream openRawResource(Context context, int resId) {
		return context.getResources().openRawResource(resId);
	}
}
