package com.wellebex.armo.quote.initdata;

import com.wellebex.armo.t2sdk.codec.BigEndian;

/**
 * One trading session of a security type: open and close time in minutes after midnight,
 * carried on the wire as two little-endian shorts (4 bytes).
 */
public class SecuTypeTime {

    private short openTime;

    private short closeTime;

    public SecuTypeTime(short openTime, short closeTime) {
        this.openTime = openTime;
        this.closeTime = closeTime;
    }

    public SecuTypeTime(byte[] bytes, int offset) {
        this(BigEndian.readShortLittleEndian(bytes, offset), BigEndian.readShortLittleEndian(bytes, offset + 2));
    }

    public short getOpenTime() {
        return openTime;
    }

    public short getCloseTime() {
        return closeTime;
    }

    /** The 4 wire bytes: open then close time, little-endian. */
    public byte[] toBytes() {
        byte[] bytes = new byte[4];
        System.arraycopy(BigEndian.shortToBytes(openTime), 0, bytes, 0, 2);
        System.arraycopy(BigEndian.shortToBytes(closeTime), 0, bytes, 2, 2);
        return bytes;
    }
}
