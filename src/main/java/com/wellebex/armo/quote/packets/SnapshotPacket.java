/*
 * Decodes a snapshot made of two little-endian shorts, an IndexRealTimeData header, and a 20-byte
 * QuoteTail, then copies the header values into the inherited QuoteData fields. Unlike
 * ExtendedSnapshot, it moves past the header by a size picked from the market mode and records the
 * total bytes read, which getDataLength returns.
 */
package com.wellebex.armo.quote.packets;

import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.t2sdk.codec.LittleEndian;

public class SnapshotPacket extends QuoteData {
    public static final int SIZE10 = 104;
    
    private short serialNo;
    private short version;
    private IndexRealTimeData header;
    private QuoteTail tail;
    private int dataLength;
    
    public SnapshotPacket(byte[] candidate) throws Exception {
        this(candidate, 0);
    }
    
    public SnapshotPacket(byte[] candidate, int offset) throws Exception {
        int pos = offset;
        this.serialNo = LittleEndian.readShort(candidate, pos);
        pos += 2;
        this.version = LittleEndian.readShort(candidate, pos);
        pos += 2;
        
        // The header is parsed at the current offset before pos moves, so the mode-based skip
        // below, not the header itself, decides where the tail starts.
        this.header = new IndexRealTimeData(candidate, pos);
        // The header is longer in 64 mode
        switch (AppContext.getInstance().getMarketType()) {
            case 64:
                pos += 160;
                break;
            case 32:
            default:
                pos += 112;
        }
        fillHeader(this.header);
        
        this.tail = new QuoteTail(candidate, pos);
        pos += QuoteTail.SIZE;
        // Worked totals: 2 + 2 + 160 + 20 = 184 in mode 64, and 2 + 2 + 112 + 20 = 136 otherwise.
        this.dataLength = pos - offset;
    }
    
    /**
     * Uses the same mapping as ExtendedSnapshot: totalVolume comes from getRawData and tradeCount
     * from getHeader.
     */
    private void fillHeader(IndexRealTimeData header) {
        this.totalVolume = header.getRawData();
        this.lastPrice = header.getLastPrice();
        this.status = header.getStatus();
        this.openPrice = header.getOpenPrice();
        this.highPrice = header.getHighPrice();
        this.flag = header.getFlag();
        this.lowPrice = header.getLowPrice();
        this.preClosePrice = header.getPreClosePrice();
        this.totalAmount = header.getTotalAmount();
        this.tradeCount = header.getHeader();
        this.totalPosition = header.getTotalPosition();
        this.ratio = header.getRatio();
    }
    
    public short getSerialNo() {
        return this.serialNo;
    }
    
    public short getVersion() {
        return this.version;
    }
    
    public IndexRealTimeData getHeader2() {
        return this.header;
    }
    
    public QuoteTail getTail() {
        return this.tail;
    }
    
    @Override
    public int getDataLength() {
        // Returns the number of bytes consumed by the constructor, which depends on the mode.
        return this.dataLength;
    }
}
