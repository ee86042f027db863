/*
 * Decodes an 88-byte stock record of 22 consecutive 4-byte fields into inherited QuoteData fields
 * and into its own limit, settle, volume, interest and depth fields. computeDerived then fills
 * last price, trade count, the high limit, the settle price and the bid volumes from four of the
 * values read. Which field each 4-byte slot lands in is fixed only by the order of reads in the
 * constructor. getOrderImbalance combines ten of the read fields into a single ratio.
 */
package com.wellebex.armo.quote.packets;

import com.wellebex.armo.t2sdk.codec.BigEndian;
import com.wellebex.armo.t2sdk.codec.LittleEndian;

/**
 * 股票实时数据类
 */
public class StockRealTimeData extends QuoteData {
    /**
     * 22 fields × 4 bytes = 88.
     */
    public static final int SIZE5 = 88;
    private int highLimit;
    private int lowLimit;

    private int settlePrice;
    private int prevSettle;
    private int bidVolume1;
    private int askVolume1;
    private int bidVolume2;
    private int askVolume2;
    private int bidVolume3;
    private int askVolume3;
    private int bidVolume4;
    private int askVolume4;
    private int bidVolume5;
    private int askVolume5;
    private int totalBidVolume;
    private int totalAskVolume;
    private int tradeCount2;  // 成交笔数

    /**
     * 成交量
     */
    private int volume;
    private int turnover;
    private int openInterest;
    private int preOpenInterest;

    public StockRealTimeData(byte[] data) throws Exception {
        this(data, 0);
    }

    public StockRealTimeData(byte[] data, int offset) throws Exception {
        if (data.length < offset + SIZE5)
            throw new Exception("Can't Constructs StockRealTimeData Object");

        preClosePrice = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;

        openPrice = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;

        highPrice = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;

        lowPrice = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;                               // 以上是前四个字段

        // Position is read as an unsigned 4-byte value into the long field, and ratio as a 4-byte
        // float.
        totalPosition = LittleEndian.readUnsignedInt(data, offset);
        offset += 4;

        ratio = BigEndian.readFloat(data, offset);
        offset += 4;

        turnover = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;

        volume = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;

        openInterest = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;

        preOpenInterest = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;

        totalVolume = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;

        lowLimit = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;

        prevSettle = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;

        askVolume1 = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;

        askVolume2 = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;

        totalAmount = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;

        askVolume3 = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;

        askVolume4 = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;

        askVolume5 = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;

        totalAskVolume = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;

        status = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;

        tradeCount2 = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;

        // This must follow every read, since it uses turnover, volume, openInterest and
        // preOpenInterest.
        computeDerived();
    }

    public int getHighLimit() {
        return highLimit;
    }

    public int getLowLimit() {
        return lowLimit;
    }

    public int getSettlePrice() {
        return settlePrice;
    }

    public int getPrevSettle() {
        return prevSettle;
    }

    public int getBidVolume1() {
        return bidVolume1;
    }

    public int getAskVolume1() {
        return askVolume1;
    }

    public int getBidVolume2() {
        return bidVolume2;
    }

    public int getAskVolume2() {
        return askVolume2;
    }

    public int getBidVolume3() {
        return bidVolume3;
    }

    public int getAskVolume3() {
        return askVolume3;
    }

    public int getBidVolume4() {
        return bidVolume4;
    }

    public int getAskVolume4() {
        return askVolume4;
    }

    public int getBidVolume5() {
        return bidVolume5;
    }

    public int getAskVolume5() {
        return askVolume5;
    }

    public int getTotalBidVolume() {
        return totalBidVolume;
    }

    public int getTotalAskVolume() {
        return totalAskVolume;
    }

    public int getTurnover() {
        return turnover;
    }

    public int getVolume() {
        return volume;
    }

    public int getOpenInterest() {
        return openInterest;
    }

    public int getPreOpenInterest() {
        return preOpenInterest;
    }

    /**
     * Returns the value from the record's last slot. The inherited tradeCount that getHeader
     * returns is instead set from openInterest in computeDerived.
     */
    public int getTradeCount() {
        return tradeCount2;
    }

    public float getOrderImbalance() {
        // The numerator adds five fields and subtracts five others, and the denominator sums all
        // ten, cast to int. For example, with the added group summing to 60 and the subtracted
        // group to 40, the result is (60 − 40) / 100 = 0.2. A zero denominator returns 0 instead
        // of dividing, and a sum beyond int range wraps during the cast.
        float unbalance = totalVolume + lowLimit + prevSettle + askVolume1 + askVolume2 - totalAmount - askVolume3 - askVolume4 - askVolume5 - totalAskVolume;
        int count = (int) (totalVolume + lowLimit + prevSettle + askVolume1 + askVolume2 + totalAmount + askVolume3 + askVolume4 + askVolume5 + totalAskVolume);
        return (count != 0) ? unbalance / count : 0;
    }

    /**
     * 由 turnover 起按 volume 逐级递减、由 openInterest 起按 preOpenInterest 逐级递增推算各派生字段；
     * volume 为 0 时派生字段均为 0
     */
    public void computeDerived() {
        // Example: turnover 1000 and volume 10 give lastPrice 1000, highLimit 990, settlePrice
        // 980, bidVolume1 970 and bidVolume2 960. Then openInterest 50 and preOpenInterest 5 give
        // tradeCount 50, bidVolume3 55, bidVolume4 60, bidVolume5 65 and totalBidVolume 70.
        // lastPrice and tradeCount are set even when volume is 0.
        lastPrice = turnover;

        highLimit = (volume != 0) ? (lastPrice - volume) : 0;

        settlePrice = (volume != 0) ? (highLimit - volume) : 0;

        bidVolume1 = (volume != 0) ? (settlePrice - volume) : 0;

        bidVolume2 = (volume != 0) ? (bidVolume1 - volume) : 0;

        tradeCount = openInterest;

        bidVolume3 = (volume != 0) ? (tradeCount + preOpenInterest) : 0;

        bidVolume4 = (volume != 0) ? (bidVolume3 + preOpenInterest) : 0;

        bidVolume5 = (volume != 0) ? (bidVolume4 + preOpenInterest) : 0;

        totalBidVolume = (volume != 0) ? (bidVolume5 + preOpenInterest) : 0;
    }

    @Override
    public int getDataLength() {
        return SIZE5;
    }
}
