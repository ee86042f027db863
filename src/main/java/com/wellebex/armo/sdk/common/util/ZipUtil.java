package com.wellebex.armo.sdk.common.util;

/**
 * 这个是 ZIP的工具类<br>
 *
 * <p>
 */
public class ZipUtil {

    /**
     * The Decompressor.
     */
    static Decompressor decompressor = new Decompressor();

    /**
     * Decompress byte [ ].
     *
     * @param input the input
     * @return the byte [ ]
     * @throws Exception the exception
     */
    public static byte[] decompress(byte[] input) throws Exception {
        return decompressor.inflate(input);
    }
}
