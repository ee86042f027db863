/*
 * Reads a 32-byte summary: three 8-byte text fields for code, name and market, then two
 * little-endian 32-bit values read with readUnsignedInt into longs.
 */
package com.wellebex.armo.quote.packets;

import com.wellebex.armo.t2sdk.codec.LittleEndian;

public class SummaryInfo {
    public static final int SIZE = 32;
    
    private String code;
    private String name;
    private String market;
    private long dateTime;
    private long volume;
    
    public SummaryInfo(byte[] candidate) throws Exception {
        this(candidate, 0);
    }
    
    public SummaryInfo(byte[] candidate, int offset) throws Exception {
        int pos = offset;
        // A String built from an offset and a length is decoded with the platform default charset
        // and is not trimmed, so any padding bytes stay in the text.
        this.code = new String(candidate, pos, 8);
        pos += 8;
        this.name = new String(candidate, pos, 8);
        pos += 8;
        this.market = new String(candidate, pos, 8);
        pos += 8;
        // Offsets 24 and 28 hold the two numeric fields, giving 8 + 8 + 8 + 4 + 4 = 32.
        this.dateTime = LittleEndian.readUnsignedInt(candidate, pos);
        pos += 4;
        this.volume = LittleEndian.readUnsignedInt(candidate, pos);
        pos += 4;
    }
    
    public int getSize() {
        return SIZE;
    }
    
    public String getCode() {
        return this.code;
    }
    
    public String getName() {
        return this.name;
    }
    
    public String getMarket() {
        return this.market;
    }
    
    public long getDateTime() {
        return this.dateTime;
    }
    
    public long getVolume() {
        return this.volume;
    }
    
    public void setVolume(int volume) {
        this.volume = volume;
    }
}
