package com.wellebex.armo.sdk.common.busi.quote.dividend;

import com.wellebex.armo.t2sdk.codec.LittleEndian;

/**
 * One ex-dividend event of a code: the day (yyyymmdd) and the cumulative price factor from that
 * day on. 8 bytes: a little-endian int date and a little-endian float ratio.
 */
public class DividendEvent {

    public static final int SIZE = 8;

    public int date;

    public float ratio;

    public DividendEvent(byte[] bs, int off) {
        date = LittleEndian.readInt(bs, off);
        ratio = Float.intBitsToFloat(LittleEndian.readInt(bs, off + 4));
    }
}
