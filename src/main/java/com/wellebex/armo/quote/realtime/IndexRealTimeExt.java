/*
 * Decodes an index quote record made of a 2-byte size, a 2-byte version, a 112-byte
 * IndexRealTimeData block and a trailing QuoteTail, all read from one running offset. The
 * inherited QuoteData fields are copied from the decoded block, and getDataLength reports the
 * fixed 136 bytes.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.quote.packets.IndexRealTimeData;
import com.wellebex.armo.quote.packets.QuoteData;
import com.wellebex.armo.quote.packets.QuoteTail;
import com.wellebex.armo.t2sdk.codec.LittleEndian;

public class IndexRealTimeExt extends QuoteData {

    public static final int  LENGTH = 136;
    private short            size;
    private short            version;
    private IndexRealTimeData       indexRealTime;
    private QuoteTail stockOther;

    public IndexRealTimeExt(byte[] buffer) throws Exception{
        this(buffer, 0);
    }

    public IndexRealTimeExt(byte[] buffer, int start) throws Exception{
        int offset = start;
        size = LittleEndian.readShort(buffer, offset); offset += 2;
        version = LittleEndian.readShort(buffer, offset); offset += 2;
        // The offset moves 112 bytes past the block, so the QuoteTail starts at start + 116,
        // leaving 20 of the 136 bytes counted by LENGTH.
        indexRealTime = new IndexRealTimeData(buffer, offset); offset += 112;
        initData(this.indexRealTime);
        stockOther = new QuoteTail(buffer, offset);
    }

    /**
     * Fills the inherited fields from the decoded block; totalVolume comes from getRawData and
     * tradeCount from getHeader rather than from getters of the same name.
     */
    private void initData(IndexRealTimeData stockRealTime){
        this.totalVolume = stockRealTime.getRawData();
        this.lastPrice = stockRealTime.getLastPrice();
        this.status = stockRealTime.getStatus();
        this.openPrice = stockRealTime.getOpenPrice();
        this.highPrice = stockRealTime.getHighPrice();
        this.flag = stockRealTime.getFlag();
        this.lowPrice = stockRealTime.getLowPrice();
        this.preClosePrice = stockRealTime.getPreClosePrice();
        this.totalAmount = stockRealTime.getTotalAmount();
        this.tradeCount = stockRealTime.getHeader();
        this.totalPosition = stockRealTime.getTotalPosition();
        this.ratio = stockRealTime.getRatio();
    }

    public short getSize(){
        return size;
    }

    public short getVersion(){
        return version;
    }

    public IndexRealTimeData getIndexRealTime(){
        return indexRealTime;
    }

    public QuoteTail getStockOther(){
        return stockOther;
    }

    @Override
    public int getDataLength(){
        return LENGTH;
    }

}
