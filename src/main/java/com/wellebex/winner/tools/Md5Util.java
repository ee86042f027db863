/*
 * Hashes a string with MD5 and returns the 16 digest bytes as 32 lowercase hex characters.
 */
package com.wellebex.winner.tools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static String md5(String string) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            StringBuffer temp = new StringBuffer();
            // getBytes() uses the platform default charset, so non-ASCII input can hash
            // differently across platforms.
            md.update(string.getBytes());
            byte[] value = md.digest();
            for (int i = 0; i < value.length; i++) {
                temp.append(toHex(value[i]));
            }
            return temp.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    private static String toHex(byte b) {
        // Turns a signed byte into 0–255. For example, -1 gives 127 + 128 = 255, which is "ff".
        int i = (b & 0x7F) + (b < 0 ? 128 : 0);
        return (i < 16 ? "0" : "") + Integer.toHexString(i).toLowerCase();
    }
}
