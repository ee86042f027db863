/*
 * Decodes a snapshot made of two little-endian shorts, a StockRealTimeData2 header whose own
 * getDataLength sets how far to advance, and a fixed 20-byte QuoteTail. Once the header is parsed,
 * its values are copied into the inherited QuoteData fields so callers can read it like any other
 * quote.
 */
package com.wellebex.armo.quote.packets;

import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.t2sdk.codec.LittleEndian;

public class ExtendedSnapshot extends QuoteData {
    /**
     * SIZE_LEGACY and SIZE_EXTENDED match the two values getDataLength returns outside and inside
     * mode 64.
     */
    public static final int SIZE_LEGACY = 136;
    public static final int SIZE_EXTENDED = 184;
    
    private short serialNo;
    private short version;
    private StockRealTimeData2 header;
    private QuoteTail tail;
    
    public ExtendedSnapshot(byte[] candidate) throws Exception {
        this(candidate, 0);
    }
    
    public ExtendedSnapshot(byte[] candidate, int offset) throws Exception {
        int pos = offset;
        this.serialNo = LittleEndian.readShort(candidate, pos);
        pos += 2;
        this.version = LittleEndian.readShort(candidate, pos);
        pos += 2;
        
        this.header = new StockRealTimeData2(candidate, pos);
        pos += this.header.getDataLength();
        fillHeader(this.header);
        
        this.tail = new QuoteTail(candidate, pos);
        pos += QuoteTail.SIZE;
    }
    
    /**
     * Maps header values onto inherited fields; totalVolume comes from getRawData and tradeCount
     * from getHeader, not from getters of the same name.
     */
    private void fillHeader(StockRealTimeData2 header) {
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
    
    @Override
    public int getDataLength() {
        // The length is chosen by market mode alone, not by how many bytes the constructor
        // consumed.
        return AppContext.getInstance().getMarketType() == 64 ? 184 : 136;
    }
    
    public short getSerialNo() {
        return this.serialNo;
    }
    
    public short getVersion() {
        return this.version;
    }
    
    public StockRealTimeData2 getHeader3() {
        return this.header;
    }
    
    public QuoteTail getTail() {
        return this.tail;
    }
}
