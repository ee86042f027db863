/*
 * Decodes one 16-byte tick record made of a 4-byte time, a 4-byte volume and an 8-byte amount, all
 * little-endian.
 */
package com.wellebex.armo.quote.ticks;

import com.wellebex.armo.t2sdk.codec.LittleEndian;

public class TickRecord {
    /**
     * 内嵌类型的Size,关联结构字段,长度不能改变,内存对齐为2。
     */
    public static final int SIZE = 16;
    /**
     * 成交时间
     */
    long timestamp;
    /**
     * 成交量，单位：股
     */
    long volume;
    /**
     * 成交金额
     */
    long amount;

    public TickRecord() {
    }

    public TickRecord(byte[] data) {
        this(data, 0);
    }

    /**
     * The caller must supply SIZE bytes from start_pos; TickTable clamps its count so that every
     * record it reads fits.
     */
    public TickRecord(byte[] data, int start_pos) {
        int pos = start_pos;
        // Time and volume are read as 4-byte ints and widened to long, so they keep any sign.
        this.timestamp = LittleEndian.readInt(data, pos);
        pos += 4;
        this.volume = LittleEndian.readInt(data, pos);
        pos += 4;
        this.amount = LittleEndian.readLong(data, pos);
        pos += 8;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getVolume() {
        return volume;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }
}
