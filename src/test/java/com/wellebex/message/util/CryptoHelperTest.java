/*
 * Checks that CryptoHelper output differs from the input and decrypts back with the same
 * 16-character key, that another key does not recover the input, and that an empty key makes
 * encrypt return null.
 */
package com.wellebex.message.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class CryptoHelperTest {

	@Test
	public void decryptsWhatItEncryptsAndRefusesOtherKeys() {
		byte[] plain = "{\"user_name\":\"a\"}".getBytes();
		byte[] cipher = new CryptoHelper("0123456789abcdef").encrypt(plain);
		assertFalse(Arrays.equals(plain, cipher));
		assertArrayEquals(plain, CryptoHelper.decryptWithKey(cipher, "0123456789abcdef".getBytes()));
		byte[] wrong = new CryptoHelper("another-key-0000").decrypt(cipher);
		// A wrong key may give null or different bytes, and either passes.
		assertFalse(wrong != null && Arrays.equals(plain, wrong));
		assertNull(new CryptoHelper("").encrypt(plain));
	}

}
