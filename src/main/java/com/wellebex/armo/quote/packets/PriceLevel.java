/*
 * Reads one 8-byte order-book level: a price and then a quantity, each a little-endian 32-bit
 * value read with readUnsignedInt into a long. Level2Snapshot advances 8 bytes per level, matching
 * SIZE.
 */
package com.wellebex.armo.quote.packets;

import com.wellebex.armo.t2sdk.codec.LittleEndian;

public class PriceLevel {
    public static final int SIZE = 8;
    
    private long price;
    private long quantity;
    
    public PriceLevel(byte[] candidate) throws Exception {
        this(candidate, 0);
    }
    
    public PriceLevel(byte[] candidate, int offset) throws Exception {
        int pos = offset;
        this.price = LittleEndian.readUnsignedInt(candidate,
                pos);
        pos += 4;
        this.quantity = LittleEndian.readUnsignedInt(candidate,
                pos);
        pos += 4;
    }
    
    public long getPrice() {
        return this.price;
    }
    
    public long getQuantity() {
        return this.quantity;
    }
}
