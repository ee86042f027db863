/*
 * Holds two shorts and serializes them into a 4-byte array, first in bytes 0–1 and second in bytes
 * 2–3, converting each with BigEndian.shortToBytes.
 */
package com.wellebex.armo.quote.codelist;

import com.wellebex.armo.quote.ByteSerializable;
import com.wellebex.armo.t2sdk.codec.BigEndian;

public class ShortPair implements ByteSerializable {
    public static final int LENGTH = 4;
    
    private short first;
    private short second;

    public ShortPair() {
    }

    
    public short getFirst() { return first; }
    public void setFirst(short first) { this.first = first; }

    public short getSecond() { return second; }
    public void setSecond(short second) { this.second = second; }

    
    @Override
    public void check() throws Exception { }
    
    @Override
    public int getLength() { return LENGTH; }

    @Override
    public byte[] toByteArray() {
        byte[] data = new byte[getLength()];
        int offset = 0;
        // Exactly two bytes are copied from each converted short, in whatever order shortToBytes
        // produces them.
        System.arraycopy(BigEndian.shortToBytes(first), 0, data, offset, 2);
        offset += 2;
        System.arraycopy(BigEndian.shortToBytes(second), 0, data, offset, 2);
        
        return data;
    }
}
