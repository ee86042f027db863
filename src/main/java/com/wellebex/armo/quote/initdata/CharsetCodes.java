/*
 * Holds short codes for text encodings plus small flag and mode constants, and maps an encoding
 * code to a Java charset name.
 */
package com.wellebex.armo.quote.initdata;

/**
 * 编码类型
 *
 */
public class CharsetCodes {

    // GBK 编码
    public static final short ENCODING_GBK = 0;

    // UTF-8 编码
    public static final short ENCODING_UTF8 = 1;

    public static final byte FLAG_ONE = 1;

    public static final byte FLAG_TWO = 2;

    public static final byte FLAG_THREE = 3;

    /**
     * 根据编码类型取字符集名，未知类型为 ASCII
     * @param stc 编码类型
     * @return 字符集名
     */
    public static String getCharsetName(short stc) {
        // ASCII is the fallback, so any code other than 0 or 1, such as 2 or -1, yields "ASCII".
        String charsetName = "ASCII";

        switch (stc) {
            case ENCODING_GBK:
                charsetName = "GBK";
                break;
            case ENCODING_UTF8:
                charsetName = "UTF-8";
                break;
            default:
                break;
        }

        return charsetName;
    }

    public static final short MODE_NONE = 0;

    public static final short MODE_ONE = 1;
}
