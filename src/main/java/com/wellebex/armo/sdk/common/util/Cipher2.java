package com.wellebex.armo.sdk.common.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Opens an encrypted licence (Blowfish, ECB, PKCS5 padding, keyed with the password) and gives
 * its content as Base64 text, the form the licence request carries.
 */
public class Cipher2 {

	public String decrypt(byte[] data, String password) throws Exception {
		Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(password.getBytes("UTF-8"), "Blowfish"));
		return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(data));
	}

}
