/*
 * Decodes a fixed-layout level-2 quote: six leading 32-bit price and volume values, an optional
 * ratio, five bid levels then five ask levels of 8 bytes each, and seven trailing 32-bit fields.
 * Most values are little-endian; only the ratio is read big-endian. The inherited QuoteData fields
 * are filled partly by direct reads and partly by fillDerived, which runs last because it reads
 * the parsed level arrays.
 */
package com.wellebex.armo.quote.packets;

import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.t2sdk.codec.BigEndian;
import com.wellebex.armo.t2sdk.codec.LittleEndian;

public class Level2Snapshot extends QuoteData {
    public static final int SIZE11 = 136;
    
    private final int sectionCount = 5;
    /**
     * Both arrays hold five entries and the constructor fills every slot; the setters replace the
     * arrays without checking their length.
     */
    private PriceLevel[] bids = new PriceLevel[5];
    private PriceLevel[] asks = new PriceLevel[5];
    private long preClose;
    private long high;
    private long low;
    /**
     * totalVolume2 and totalAmount2 are separate from the inherited totalVolume and totalAmount;
     * getTotalVolume and setTotalVolume work on totalVolume2.
     */
    private long totalVolume2;
    private long totalAmount2;
    private long openInterest;
    private long settleAmount;
    
    public Level2Snapshot(byte[] candidate, int offset) throws Exception {
        int pos = offset;
        this.preClosePrice =
                LittleEndian.readInt(candidate, pos);
        pos += 4;
        this.openPrice = LittleEndian.readInt(candidate,
                pos);
        pos += 4;
        this.highPrice = LittleEndian.readInt(candidate,
                pos);
        pos += 4;
        this.lowPrice = LittleEndian.readInt(candidate,
                pos);
        pos += 4;
        this.totalPosition = LittleEndian.readUnsignedInt(candidate,
                pos);
        pos += 4;
        this.preClose = LittleEndian.readUnsignedInt(candidate,
                pos);
        pos += 4;
        // The ratio field is absent in 64 mode
        if (AppContext.getInstance().getMarketType() != 64) {
            this.ratio = BigEndian.readFloat(candidate,
                    pos);
            pos += 4;
        }
        // Each PriceLevel takes 8 bytes, so the ten levels span 80 bytes starting right after the
        // ratio, or after the pre-close field in mode 64.
        for (int i = 0; i < 5; i++) {
            this.bids[i] = new PriceLevel(candidate,
                    pos);
            pos += 8;
        }
        for (int j = 0; j < 5; j++) {
            this.asks[j] = new PriceLevel(candidate,
                    pos);
            pos += 8;
        }
        this.high = LittleEndian.readInt(candidate,
                pos);
        pos += 4;
        this.low = LittleEndian.readInt(candidate,
                pos);
        pos += 4;
        this.totalVolume2 = LittleEndian.readInt(candidate,
                pos);
        pos += 4;
        this.totalAmount2 = LittleEndian.readUnsignedInt(candidate,
                pos);
        pos += 4;
        this.openInterest = LittleEndian.readUnsignedInt(candidate,
                pos);
        pos += 4;
        this.settleAmount = LittleEndian.readInt(candidate,
                pos);
        pos += 4;
        this.status = LittleEndian.readInt(candidate,
                pos);
        pos += 4;
        
        fillDerived();
    }
    
    private void fillDerived() {
        // Copies the first ask level and the first bid level into inherited fields, narrowing the
        // long values to int.
        this.tradeCount = (int) this.asks[0].getPrice();
        this.totalAmount = (int) this.asks[0].getQuantity();
        this.lastPrice = (int) this.bids[0].getPrice();
        this.totalVolume = (int) this.bids[0].getQuantity();
    }
    
    @Override
    public int getDataLength() {
        // Summing the reads: 6×4 = 24, plus 4 for the ratio, plus 80 for the levels, plus 7×4 =
        // 28, gives 136; without the ratio in mode 64 it is 132.
        return AppContext.getInstance().getMarketType() != 64 ? SIZE11 : SIZE11 - 4;
    }
    
    public long getPreClose() {
        return this.preClose;
    }
    
    public void setPreClose(long preClose) {
        this.preClose = preClose;
    }
    
    public PriceLevel[] getBids() {
        // Returns the internal array itself, so any change the caller makes shows up in this
        // snapshot.
        return this.bids;
    }
    
    public void setBids(PriceLevel[] bids) {
        this.bids = bids;
    }
    
    public PriceLevel[] getAsks() {
        return this.asks;
    }
    
    public void setAsks(PriceLevel[] asks) {
        this.asks = asks;
    }
    
    public long getHigh() {
        return this.high;
    }
    
    public void setHigh(long high) {
        this.high = high;
    }
    
    public long getLow() {
        return this.low;
    }
    
    public void setLow(long low) {
        this.low = low;
    }
    
    public long getTotalVolume() {
        return this.totalVolume2;
    }
    
    public void setTotalVolume(long totalVolume) {
        this.totalVolume2 = totalVolume;
    }
    
    public long getTotalAmount3() {
        return this.totalAmount2;
    }
    
    public void setTotalAmount(long totalAmount) {
        this.totalAmount2 = totalAmount;
    }
    
    public long getOpenInterest() {
        return this.openInterest;
    }
    
    public void setOpenInterest(long openInterest) {
        this.openInterest = openInterest;
    }
    
    public long getSettleAmount() {
        return this.settleAmount;
    }
    
    public void setSettleAmount(long settleAmount) {
        this.settleAmount = settleAmount;
    }
}
