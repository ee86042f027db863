/*
 * Decodes a fixed 96-byte quote record of 24 consecutive 4-byte values after checking that the
 * array holds 96 bytes from the offset. The values fill inherited QuoteData fields and fourteen
 * private ints in wire order. The getters return stored fields without conversion, and getRatio2
 * derives a balance ratio from the inherited totalVolume and totalAmount.
 */
package com.wellebex.armo.quote.packets;

import com.wellebex.armo.t2sdk.codec.BigEndian;
import com.wellebex.armo.t2sdk.codec.LittleEndian;

public class QhRealTimeData
        extends QuoteData
{

    /**
     * 24 fields of 4 bytes each give 96.
     */
    public static final int SIZE8 = 96;

    private int preSettle;
    private int settle;
    private int highLimit;
    private int lowLimit;
    private int preOpenInterest;
    private int openInterest;
    private int bidVolume;
    private int askVolume;
    private int turnover;
    private int volumeTotal;
    private int tradeCountValue;
    private int orderImbalance;
    private int bidPrice;
    private int tailVolume;

    @Override
    public int getDataLength()
    {
        return SIZE8;
    }

    public QhRealTimeData(byte[] data) throws Exception
    {
        this(data, 0);
    }

    public QhRealTimeData(byte[] data, int offset) throws Exception
    {
        // Rejects arrays too short for a full record; for example, offset 8 needs at least 104
        // bytes.
        if (data.length < (offset + SIZE8))
        {
            throw new Exception("Can't Constructs HSQHRealTimeData Object");
        }
        // A local cursor that only moves forward, so the order of reads is the wire layout. After
        // the last read it equals offset + 96.
        int index = offset;
        preClosePrice = BigEndian.readIntLittleEndian(data, index);
        index += 4;
        openPrice = BigEndian.readIntLittleEndian(data, index);
        index += 4;
        highPrice = BigEndian.readIntLittleEndian(data, index);
        index += 4;
        lowPrice = BigEndian.readIntLittleEndian(data, index);
        index += 4;
        // The only value read through LittleEndian.readUnsignedInt; every other field uses
        // BigEndian.readIntLittleEndian.
        totalPosition = LittleEndian.readUnsignedInt(data, index);
        index += 4;
        preSettle = BigEndian.readIntLittleEndian(data, index);
        index += 4;
        lastPrice = BigEndian.readIntLittleEndian(data, index);
        index += 4;
        totalVolume = BigEndian.readIntLittleEndian(data, index);
        index += 4;
        tradeCount = BigEndian.readIntLittleEndian(data, index);
        index += 4;
        totalAmount = BigEndian.readIntLittleEndian(data, index);
        index += 4;
        settle = BigEndian.readIntLittleEndian(data, index);
        index += 4;
        highLimit = BigEndian.readIntLittleEndian(data, index);
        index += 4;
        lowLimit = BigEndian.readIntLittleEndian(data, index);
        index += 4;
        preOpenInterest = BigEndian.readIntLittleEndian(data, index);
        index += 4;
        openInterest = BigEndian.readIntLittleEndian(data, index);
        index += 4;
        bidVolume = BigEndian.readIntLittleEndian(data, index);
        index += 4;
        askVolume = BigEndian.readIntLittleEndian(data, index);
        index += 4;

        // 状态码
        status = BigEndian.readIntLittleEndian(data, index);
        // status is the eighteenth value, at relative byte 68, between askVolume and turnover.
        index += 4;
        turnover = BigEndian.readIntLittleEndian(data, index);
        index += 4;
        volumeTotal = BigEndian.readIntLittleEndian(data, index);
        index += 4;
        tradeCountValue = BigEndian.readIntLittleEndian(data, index);
        index += 4;
        orderImbalance = BigEndian.readIntLittleEndian(data, index);
        index += 4;
        bidPrice = BigEndian.readIntLittleEndian(data, index);
        index += 4;
        tailVolume = BigEndian.readIntLittleEndian(data, index);
        index += 4;

    }

    public int getTradeNum()
    {
        return preSettle;
    }

    public int getWeightedBuyPrice()
    {
        return settle;
    }

    public int getWeightedSellPrice()
    {
        return highLimit;
    }

    public int getBuyQty1()
    {
        return lowLimit;
    }

    public int getBuyQty2()
    {
        return preOpenInterest;
    }

    public int getBuyQty3()
    {
        return openInterest;
    }

    public int getBuyQty4()
    {
        return bidVolume;
    }

    public int getBuyQty5()
    {
        return askVolume;
    }

    public int getBuyOrderCount()
    {
        return turnover;
    }

    public int getBuyOrders1()
    {
        return volumeTotal;
    }

    public int getBuyOrders2()
    {
        return tradeCountValue;
    }

    public int getBuyOrders3()
    {
        return orderImbalance;
    }

    public int getBuyOrders4()
    {
        return bidPrice;
    }

    public int getBuyQty6()
    {
        return tailVolume;
    }

    /**
     * 获得委托差额，另外一种委比。（买入数量-卖出数量）/（买入数量+卖出数量）
     */
    public float getRatio2()
    {
         // With totalVolume 300 and totalAmount 100 this gives 200 / 400 = 0.5. The division is
         // done in float, so when both are 0 the result is NaN rather than an exception.
         return (float)(totalVolume-totalAmount)/((int)(totalVolume+totalAmount));
    }

}
