package com.wellebex.message.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Blowfish (ECB, PKCS5 padding) encryption of the login and user info blocks, keyed with the
 * session's secret. encrypt and decrypt return null when the data or key cannot be used.
 */
public class CryptoHelper {

	private static final String ALGORITHM = "Blowfish";

	private static final String TRANSFORMATION = "Blowfish/ECB/PKCS5Padding";

	private final byte[] key;

	public CryptoHelper(String key) {
		this.key = key == null ? null : key.getBytes();
	}

	public byte[] encrypt(byte[] data) {
		return run(Cipher.ENCRYPT_MODE, data, key);
	}

	public byte[] decrypt(byte[] data) {
		return run(Cipher.DECRYPT_MODE, data, key);
	}

	public static byte[] decryptWithKey(byte[] data, byte[] key) {
		return run(Cipher.DECRYPT_MODE, data, key);
	}

	private static byte[] run(int mode, byte[] data, byte[] key) {
		if (data == null || key == null || key.length == 0)
			return null;
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(mode, new SecretKeySpec(key, ALGORITHM));
			return cipher.doFinal(data);
		} catch (Exception e) {
			return null;
		}
	}

}
