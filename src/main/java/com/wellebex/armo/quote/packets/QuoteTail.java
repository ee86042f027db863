/*
 * Reads a 20-byte trailer: two little-endian 32-bit ints for trade date and time, then a 12-byte
 * VolumeInfo. SIZE is 4 + 4 + 12, and SnapshotPacket and ExtendedSnapshot advance by it after
 * their headers.
 */
package com.wellebex.armo.quote.packets;

import com.wellebex.armo.t2sdk.codec.LittleEndian;

public class QuoteTail {
    public static final int SIZE = 20;
    public static final int VALUE_0 = 0;
    public static final int VALUE_1 = 1;
    public static final int VALUE_2 = 2;
    private long tradeDate;
    private long tradeTime;
    private VolumeInfo extra;
    
    public QuoteTail(byte[] candidate) throws Exception {
        this(candidate, 0);
    }
    
    public QuoteTail(byte[] candidate, int offset) throws Exception {
        int pos = offset;
        this.tradeDate = LittleEndian.readInt(candidate, pos);
        pos += 4;
        this.tradeTime = LittleEndian.readInt(candidate, pos);
        pos += 4;
        this.extra = new VolumeInfo(candidate, pos);
        // The step comes from VolumeInfo.getSize(), which returns its fixed SIZE of 12.
        pos += this.extra.getSize();
    }
    
    public int getSize() {
        return SIZE;
    }
    
    public long getTradeDate() {
        return this.tradeDate;
    }
    
    public long getTradeTime() {
        return this.tradeTime;
    }
    
    public VolumeInfo getExtra() {
        return this.extra;
    }
}
