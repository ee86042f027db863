/*
 * Decodes a 136-byte quote record from a byte array: seven leading 4-byte values, five buy and
 * five sell order units of 8 bytes each, then seven 4-byte values such as open interest, price
 * limits, settle price and status. The constructor reads them in wire order with little-endian
 * helpers, advancing one offset. updateLevels then copies each order unit's volume and price into
 * flat int fields. Getters only return what construction stored; nothing is decoded again later.
 */
package com.wellebex.armo.quote.packets;

import com.wellebex.armo.quote.order.OrderUnit;
import com.wellebex.armo.t2sdk.codec.LittleEndian;

/**
 * 此类的功能描述：分笔行情数据包
 */
public class ExtendedRealTimeData
        extends QuoteData
{

    /**
     * Byte count of the record as the constructor walks it: 7 × 4 = 28 header bytes, plus 10 × 8 =
     * 80 level bytes, plus 7 × 4 = 28 trailing bytes gives 136.
     */
    public static final int SIZE9 = 136;

    /**
     * Levels per side. updateLevels indexes slots 0 to 4 directly, so a smaller value would make
     * it throw ArrayIndexOutOfBoundsException.
     */
    private static final int LEVEL_COUNT = 5;

    /**
     * Levels 2 to 5 of the buy side, copied from array slots 1 to 4 by updateLevels; the sell
     * fields below follow the same pattern.
     */
    private int buyVolume2, buyPrice2, buyVolume3, buyPrice3, buyVolume4, buyPrice4, buyVolume5, buyPrice5;

    private int sellVolume2, sellPrice2, sellVolume3, sellPrice3, sellVolume4, sellPrice4, sellVolume5, sellPrice5;

    // 买五档申买价委托数
    private OrderUnit[] buyLevels = new OrderUnit[LEVEL_COUNT];
    // 卖五档申卖价委托数
    private OrderUnit[] sellLevels = new OrderUnit[LEVEL_COUNT];

    // 成交总量
    private long totalVolumeRaw;

    // 成交总金额
    private long turnoverRaw;

    // 持仓量
    private int openInterest;

    // 昨持仓量
    private int preOpenInterest;


    // 最高限价
    private long highLimit;

    // 最低限价
    private long lowLimit;

    // 结算价格
    private long settlePrice;

    // 当前交易状态
    private int statusCode;

    /**
     * Reads every field in wire order from offset and adds each field's width after the read, so
     * inserting or reordering a read shifts all later fields. The 4-byte values for total volume,
     * turnover, limits and settle price are kept in long fields.
     */
    public ExtendedRealTimeData(byte[] data, int offset) throws Exception
    {
        // 昨收盘点位
        this.preClosePrice = LittleEndian.readInt(data, offset);
        offset += 4;
        // 开盘点位
        this.openPrice = LittleEndian.readInt(data, offset);
        offset += 4;
        // 最高点位
        this.highPrice = LittleEndian.readInt(data, offset);
        offset += 4;
        // 最低点位
        this.lowPrice = LittleEndian.readInt(data, offset);
        offset += 4;
        // 总持仓量
        this.totalPosition = LittleEndian.readInt(data, offset);
        offset += 4;

        // 日总成交量
        this.totalVolumeRaw = LittleEndian.readInt(data, offset);
        // Only four bytes are consumed for the day's total volume, even though the field is a
        // long.
        offset += 4;
        // 持仓量变化
        this.ratio = LittleEndian.readFloat(data, offset);
        offset += 4;

        // 买入
        for (int i = 0; i < LEVEL_COUNT; i++)
        {
            // OrderUnit is built from the 8 bytes at offset and the loop itself advances by 8. The
            // buy levels therefore occupy relative bytes 28 to 67 and the sell levels 68 to 107.
            this.buyLevels[i] = new OrderUnit(data, offset);
            offset += 8;
        }
        // 卖出
        for (int j = 0; j < LEVEL_COUNT; j++)
        {
            this.sellLevels[j] = new OrderUnit(data, offset);
            offset += 8;
        }
        //成交金额
        this.turnoverRaw = LittleEndian.readInt(data, offset);
        // The trailing seven ints start at relative byte 108 with the turnover just read and end
        // with the status at bytes 132 to 135.
        offset += 4;
        //持仓量
        this.openInterest = LittleEndian.readInt(data, offset);
        offset += 4;
        //昨持仓量
        this.preOpenInterest = LittleEndian.readInt(data, offset);
        offset += 4;
        //最高限价
        this.highLimit = LittleEndian.readInt(data, offset);
        offset += 4;
        //最低限价
        this.lowLimit = LittleEndian.readInt(data, offset);
        offset += 4;
        //结算价
        this.settlePrice = LittleEndian.readInt(data, offset);
        offset += 4;
        //当前交易状态
        this.statusCode = LittleEndian.readInt(data, offset);
        offset += 4;

        // Must run last: it dereferences every slot of both level arrays, which only the loops
        // above fill.
        updateLevels();
    }

    /**
     * Copies volume and price from each OrderUnit into the flat fields, narrowing the price with
     * an int cast. It runs once, from the constructor, so later changes to the arrays returned by
     * getBuyLevels or getSellLevels do not reach these fields.
     */
    private void updateLevels()
    {
        this.lastPrice = this.buyLevels[0].getVolume();
        this.totalVolume = (int)this.buyLevels[0].getPrice();

        this.buyVolume2 = this.buyLevels[1].getVolume();
        this.buyPrice2 = (int)this.buyLevels[1].getPrice();
        this.buyVolume3 = this.buyLevels[2].getVolume();
        this.buyPrice3 = (int)this.buyLevels[2].getPrice();
        this.buyVolume4 = this.buyLevels[3].getVolume();
        this.buyPrice4 = (int)this.buyLevels[3].getPrice();
        this.buyVolume5 = this.buyLevels[4].getVolume();
        this.buyPrice5 = (int)this.buyLevels[4].getPrice();

        this.tradeCount = this.sellLevels[0].getVolume();
        this.totalAmount = (int)this.sellLevels[0].getPrice();
        this.sellVolume2 = this.sellLevels[1].getVolume();
        this.sellPrice2 = (int)this.sellLevels[1].getPrice();
        this.sellVolume3 = this.sellLevels[2].getVolume();
        this.sellPrice3 = (int)this.sellLevels[2].getPrice();
        this.sellVolume4 = this.sellLevels[3].getVolume();
        this.sellPrice4 = (int)this.sellLevels[3].getPrice();
        this.sellVolume5 = this.sellLevels[4].getVolume();
        this.sellPrice5 = (int)this.sellLevels[4].getPrice();
    }

    /**
     * Decodes from the start of the array.
     */
    public ExtendedRealTimeData(byte[] data) throws Exception
    {
        this(data, 0);

    }

    /**
     * Fixed at 136 regardless of market type.
     */
    @Override
    public int getDataLength()
    {
        return SIZE9;
    }

    public long getTotalVolumeRaw()
    {
        return totalVolumeRaw;
    }

    /**
     * Returns the internal array itself, not a copy, so the caller shares it with this object;
     * getSellLevels does the same.
     */
    public OrderUnit[] getBuyLevels()
    {
        return buyLevels;
    }

    public OrderUnit[] getSellLevels()
    {
        return sellLevels;
    }

    public long getTurnover()
    {
        return turnoverRaw;
    }

    public int getOpenInterest()
    {
        return openInterest;
    }

    public int getPreOpenInterest()
    {
        return preOpenInterest;
    }

    public long getHighLimit()
    {
        return highLimit;
    }

    public long getLowLimit()
    {
        return lowLimit;
    }

    public long getSettlePrice()
    {
        return settlePrice;
    }

    /**
     * Returns the status decoded from the last four bytes of the record.
     */
    @Override
    public int getStatus()
    {
        return statusCode;
    }

    /**
     * Level 1 is kept in the inherited fields that updateLevels fills from slot 0.
     */
    public int getBuyVolume1()
    {
        return lastPrice;
    }

    public int getBuyPrice1()
    {
        return (int) totalVolume;
    }

    public int getSellVolume1()
    {
        return tradeCount;
    }

    public int getSellPrice1()
    {
        return (int) totalAmount;
    }

    /**
     * get buyVolume2
     */
    public int getBuyVolume2()
    {
        return buyVolume2;
    }

    /**
     * get buyPrice2
     */
    public int getBuyPrice2()
    {
        return buyPrice2;
    }

    /**
     * get buyVolume3
     */
    public int getBuyVolume3()
    {
        return buyVolume3;
    }

    /**
     * get buyPrice3
     */
    public int getBuyPrice3()
    {
        return buyPrice3;
    }

    /**
     * get buyVolume4
     */
    public int getBuyVolume4()
    {
        return buyVolume4;
    }

    /**
     * get buyPrice4
     */
    public int getBuyPrice4()
    {
        return buyPrice4;
    }

    /**
     * get buyVolume5
     */
    public int getBuyVolume5()
    {
        return buyVolume5;
    }

    /**
     * get buyPrice5
     */
    public int getBuyPrice5()
    {
        return buyPrice5;
    }

    /**
     * get sellVolume2
     */
    public int getSellVolume2()
    {
        return sellVolume2;
    }

    /**
     * get sellPrice2
     */
    public int getSellPrice2()
    {
        return sellPrice2;
    }

    /**
     * get sellVolume3
     */
    public int getSellVolume3()
    {
        return sellVolume3;
    }

    /**
     * get sellPrice3
     */
    public int getSellPrice3()
    {
        return sellPrice3;
    }

    /**
     * get sellVolume4
     */
    public int getSellVolume4()
    {
        return sellVolume4;
    }

    /**
     * get sellPrice4
     */
    public int getSellPrice4()
    {
        return sellPrice4;
    }

    /**
     * get sellVolume5
     */
    public int getSellVolume5()
    {
        return sellVolume5;
    }

    /**
     * get sellPrice5
     */
    public int getSellPrice5()
    {
        return sellPrice5;
    }

}
