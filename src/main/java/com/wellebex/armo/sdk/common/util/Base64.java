package com.wellebex.armo.sdk.common.util;

/**
 * Base64 text of raw ('R') dataset fields.
 */
public class Base64 {

	private Base64() {
	}

	public static String encodeBase64String(byte[] data) {
		return data == null ? null : java.util.Base64.getEncoder().encodeToString(data);
	}

}
