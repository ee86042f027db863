package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.t2sdk.codec.LittleEndian;

/**
 * Extended index record with a 2-byte size, a 2-byte version, the index block, and then the
 * other-data block.
 */
public class IndexRealTimeExt extends AbstractRealTimeData {

    public static final int  LENGTH = 104;
    private short            size;
    private short            version;
    private HSIndexRealTimeData       indexRealTime;
    private StockRealTimeExt_Other stockOther;

    public IndexRealTimeExt(byte[] buffer) throws Exception{
        this(buffer, 0);
    }

    /**
     * No length check is made here, so short buffers fail inside the nested constructors.
     */
    public IndexRealTimeExt(byte[] buffer, int start) throws Exception{
        int offset = start;
        size = LittleEndian.readShort(buffer, offset); offset += 2;
        version = LittleEndian.readShort(buffer, offset); offset += 2;
        // The index block is taken to occupy 112 bytes, and the other-data block starts right
        // after it.
        indexRealTime = new HSIndexRealTimeData(buffer, offset); offset += 112;
        // This copies the index values into the inherited fields, so the base getters work
        // directly on this object.
        initData(this.indexRealTime);
        stockOther = new StockRealTimeExt_Other(buffer, offset);
    }

    private void initData(HSIndexRealTimeData stockRealTime){
        this.buyCount1 = stockRealTime.getBuyCount1();
        this.buyPrice1 = stockRealTime.getBuyPrice1();
        this.hand = stockRealTime.getHand();
        this.maxPrice = stockRealTime.getMaxPrice();
        this.minPrice = stockRealTime.getMinPrice();
        this.nationDebtratio = stockRealTime.getNationDebtratio();
        this.newPrice = stockRealTime.getNewPrice();
        this.open = stockRealTime.getOpen();
        this.sellCount1 = stockRealTime.getSellCount1();
        this.sellPrice1 = stockRealTime.getSellPrice1();
        this.total = stockRealTime.getTotal();
        this.totalAmount = stockRealTime.getTotalAmount();
    }

    public short getSize(){
        return size;
    }

    public short getVersion(){
        return version;
    }

    public HSIndexRealTimeData getIndexRealTime(){
        return indexRealTime;
    }

    public StockRealTimeExt_Other getStockOther(){
        return stockOther;
    }

    @Override
    public int getLength(){
        return LENGTH;
    }

}
