/*
 * Reads a 12-byte block: a little-endian float ratio followed by bid and ask volumes read as
 * 32-bit ints into longs. QuoteTail places it after the date and time and advances by getSize().
 */
package com.wellebex.armo.quote.packets;

import com.wellebex.armo.t2sdk.codec.LittleEndian;

public class VolumeInfo {
    public static final int SIZE = 12;
    
    private float ratio;
    private long bidVolume;
    private long askVolume;
    
    public VolumeInfo(byte[] candidate) throws Exception {
        this(candidate, 0);
    }
    
    public VolumeInfo(byte[] candidate, int offset) throws Exception {
        int pos = offset;
        this.ratio = LittleEndian.readFloat(candidate, pos);
        pos += 4;
        // These volumes use readInt rather than the readUnsignedInt used in PriceLevel and
        // SummaryInfo.
        this.bidVolume = LittleEndian.readInt(candidate, pos);
        pos += 4;
        this.askVolume = LittleEndian.readInt(candidate, pos);
        pos += 4;
    }
    
    public int getSize() {
        return SIZE;
    }
    
    public float getRatio() {
        return this.ratio;
    }
    
    public long getBidVolume() {
        return this.bidVolume;
    }
    
    public long getAskVolume() {
        return this.askVolume;
    }
}
