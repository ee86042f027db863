/*
 * Decodes five consecutive 4-byte values with LittleEndian.readInt (open, high, low, close and
 * volume) into long fields, forming the fixed 20-byte price block embedded in TradeEntry. The
 * setters change only the fields, not any source buffer.
 */
package com.wellebex.armo.quote.trade;

import com.wellebex.armo.t2sdk.codec.LittleEndian;

public class PriceSnapshot {
    /**
     * Five fields of four bytes each; TradeEntry advances by this value after decoding the block.
     */
    public static final int SIZE = 20;

    private long open;
    private long high;
    private long low;
    private long close;
    private long volume;

    public PriceSnapshot(byte[] rawData) {
        this(rawData, 0);
    }

    public PriceSnapshot(byte[] rawData, int offset) {
        // Each read is followed by a 4-byte step, so the fields sit at offsets +0, +4, +8, +12 and
        // +16.
        open = LittleEndian.readInt(rawData, offset); offset += 4;
        high = LittleEndian.readInt(rawData, offset); offset += 4;
        low = LittleEndian.readInt(rawData, offset); offset += 4;
        close = LittleEndian.readInt(rawData, offset); offset += 4;
        volume = LittleEndian.readInt(rawData, offset); offset += 4;
    }


    public long getOpen() { return open; }
    public void setOpen(long open) { this.open = open; }

    public long getHigh() { return high; }
    public void setHigh(long high) { this.high = high; }

    public long getLow() { return low; }
    public void setLow(long low) { this.low = low; }

    public long getClose() { return close; }
    public void setClose(long close) { this.close = close; }

    public long getVolume() { return volume; }
    public void setVolume(long volume) { this.volume = volume; }

    /**
     * Static, so the block width is available before any instance exists.
     */
    public static int getLength() { return SIZE; }
}
