package com.wellebex.armo.sdk.common.util;

/**
 * Base64 text of a plain licence, the form the licence request carries.
 */
public class LicenseCodec {

	private LicenseCodec() {
	}

	public static String decode(byte[] licence) {
		return java.util.Base64.getEncoder().encodeToString(licence);
	}

}
