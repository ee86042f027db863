package com.wellebex.armo.sdk.common.busi.market.initcache;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.StockDetailInfo;
import com.wellebex.armo.t2sdk.codec.BigEndian;
import com.wellebex.armo.t2sdk.codec.LittleEndian;

import java.io.UnsupportedEncodingException;

/**
 * Decodes one tagged quote field (the tags FieldRecord reads). Mode 2 is the 64-bit layout, in
 * which the volume and amount tags (50, 51, 53..71 odd) take eight bytes instead of four.
 * The block tags: 113/116/119 block, leading and lagging stock names, 114 block code, 108/109
 * leading and lagging stock codes, 112 weighted change, 110/111 their changes, 115 the sub-class
 * flag; 102-105 the DDE values. Tags above 127 arrive as negative bytes; a tag it does not know
 * takes no bytes.
 */
public class FieldCodec {

    private static byte mode = 1;

    public static void setMode(byte newMode) {
        mode = newMode;
    }

    private static boolean isString(byte tag) {
        return tag == 1 || tag == 113 || tag == 114 || tag == 116 || tag == 119 || tag == 120 || tag == 121
                || tag == -17 || tag == -18;
    }

    private static boolean isLong(byte tag) {
        return tag == -1 || tag == -2 || (tag >= -9 && tag <= -6) || (tag >= -14 && tag <= -11)
                || (tag >= -22 && tag <= -20);
    }

    private static boolean isWide(byte tag) {
        return tag == 50 || tag == 51 || (tag >= 53 && tag <= 71 && tag % 2 == 1);
    }

    private static boolean isFloat(byte tag) {
        return (tag >= 4 && tag <= 44 && tag != 6 && tag != 16 && tag != 32) || tag == 51 || tag == 78
                || tag == 106 || (tag >= 102 && tag <= 105) || tag == 112;
    }

    private static boolean isInt(byte tag) {
        return tag == 2 || tag == 3 || tag == 6 || tag == 73 || (tag >= 46 && tag <= 92 && tag != 51)
                || tag == 98 || tag == 110 || tag == 111 || tag == 115 || tag == 118 || (tag >= -5 && tag <= -3) || tag == -15;
    }

    /** Number of bytes the field at offset takes. */
    public static int valueLength(byte tag, byte[] data, int offset) {
        if (isString(tag)) {
            return (data[offset] & 0xff) + 1;
        }
        if (tag == 117) {
            return BigEndian.readShortLittleEndian(data, offset) + 2;
        }
        if (tag == 93) {
            return 2;
        }
        if (tag == 108 || tag == 109) {
            return CodeInfo.LENGTH;
        }
        if (tag == -16) {
            return 1;
        }
        if (isLong(tag) || (isWide(tag) && mode == 2)) {
            return 8;
        }
        return (isFloat(tag) || isInt(tag)) ? 4 : 0;
    }

    /** The field's value: String, StockDetailInfo, CodeInfo, Short, Byte, Long, Float or Integer; null for a skipped tag. */
    public static Object readValue(byte tag, byte[] data, int offset) {
        if (isString(tag)) {
            try {
                return new String(data, offset + 1, data[offset] & 0xff, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }
        if (tag == 117) {
            return new StockDetailInfo(data, offset);
        }
        if (tag == 93) {
            return BigEndian.readShortLittleEndian(data, offset);
        }
        if (tag == 108 || tag == 109) {
            return new CodeInfo(data, offset);
        }
        if (tag == -16) {
            return data[offset];
        }
        if (isLong(tag) || (isWide(tag) && mode == 2)) {
            return LittleEndian.readLong(data, offset);
        }
        if (tag == 3 || tag == 50) {
            return LittleEndian.readUnsignedInt(data, offset);
        }
        if (isFloat(tag)) {
            return BigEndian.readFloat(data, offset);
        }
        if (tag >= 74 && tag <= 76) {
            return null;
        }
        if (isInt(tag)) {
            return BigEndian.readIntLittleEndian(data, offset);
        }
        return null;
    }
}
