package com.wellebex.winner.crypto;

import java.util.Random;

/**
 * Makes key and nonce text: letters and digits drawn from a generator seeded with the given
 * value, so the same seed and length give the same text.
 */
public class NonceGenerator {

	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	public String generate(long seed, int length) {
		Random random = new Random(seed);
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
