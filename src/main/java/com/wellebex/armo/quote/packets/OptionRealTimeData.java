/*
 * Decodes a 132-byte option quote record into QuoteData's inherited price fields plus its own
 * volume, interest, five buy and five sell order levels, four reserved bytes and a status code,
 * and toBytes encodes them back at fixed offsets. The constructor reads fields in order while
 * advancing an offset, then calls updateLevels. updateLevels copies level 0 of each side into
 * inherited fields and levels 1 to 4 into the numbered buy and sell fields. Whether the 4-byte
 * ratio field is read depends on the market type held by AppContext, while toBytes writes it in
 * every case.
 */
package com.wellebex.armo.quote.packets;

import com.wellebex.armo.quote.order.OrderUnit;
import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.t2sdk.codec.BigEndian;

/**
 * 此类的功能描述：分笔行情数据包,委托表
 */
public class OptionRealTimeData
        extends QuoteData
{

    /**
     * Eleven 4-byte header fields (44 bytes), ten 8-byte order levels (80 bytes), 4 reserved bytes
     * and a 4-byte status code add up to 132.
     */
    public static final int SIZE7 = 132;

    /**
     * SIZE7 and updateLevels, which reads indexes 0 to 4 directly, both assume exactly five levels
     * per side.
     */
    private static final int LEVEL_COUNT = 5;

    /**
     * Set only by updateLevels from buy levels 1 to 4; buy level 0 feeds inherited fields instead.
     */
    private int buyVolume1, buyPrice1, buyVolume2, buyPrice2, buyVolume3, buyPrice3, buyVolume4, buyPrice4;

    private int sellVolume1, sellPrice1, sellVolume2, sellPrice2, sellVolume3, sellPrice3, sellVolume4, sellPrice4;

    // 买五档申买价委托数
    private OrderUnit[] buyLevels = new OrderUnit[LEVEL_COUNT];
    // 卖五档申卖价委托数
    private OrderUnit[] sellLevels = new OrderUnit[LEVEL_COUNT];
    // 预留区
    private char[] reserved = new char[4];
    // 日总成交量
    private int volume;
    // 总成交笔数
    private int tradeNum;
    // 持仓量
    private int openInterest;
    // 平均成交价
    private float averagePrice;
    // 收盘价
    private float settlementPrice;
    // 当前状态
    private int statusCode;

    public OptionRealTimeData(byte[] data) throws Exception
    {
        this(data, 0);
    }

    /**
     * 建构函数
     */
    public OptionRealTimeData(byte[] data, int offset) throws Exception
    {

        // The check always asks for 132 bytes past offset, though only 128 are read when market
        // type 64 skips the ratio field.
        if (data.length < (offset + SIZE7))
        {
            throw new Exception("Can't Constructs HSOPTRealTimeData Object");
        }
        // 昨天收盘点位
        preClosePrice = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;
        // 开盘点位
        openPrice = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;
        // 最高点位
        highPrice = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;
        // 最低点位
        lowPrice = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;
        // 日总成交量
        volume = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;
        // 总成交笔数
        tradeNum = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;
        // 总持仓量
        totalPosition = (long)BigEndian.readFloat(data, offset);
        // totalPosition holds the float truncated to long, so 1500.7 becomes 1500.
        offset += 4;
        // 持仓量变化
        if (AppContext.getInstance().getMarketType() != 64)
        {
            // Read only when the market type is not 64; otherwise every later field moves 4 bytes
            // earlier, e.g. openInterest comes from offset+28 instead of offset+32.
            ratio = BigEndian.readFloat(data, offset);
            offset += 4;
        }
        // 持仓量
        openInterest = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;
        // 平均成交价
        averagePrice = BigEndian.readFloat(data, offset);
        offset += 4;
        // 收盘价
        settlementPrice = BigEndian.readFloat(data, offset);
        offset += 4;

        // 买入
        for (int i = 0; i < LEVEL_COUNT; i++)
        {
            // Each OrderUnit parses from the current offset, and the loop advances 8 bytes per
            // level, matching toBytes, which writes a 4-byte volume then a 4-byte price for each
            // level.
            buyLevels[i] = new OrderUnit(data, offset);
            offset += 8;
        }

        // 卖出
        for (int j = 0; j < LEVEL_COUNT; j++)
        {
            sellLevels[j] = new OrderUnit(data, offset);
            offset += 8;
        }

        // 预留区
        for (int j = 0; j < 4; j++)
        {
            // A byte cast to char sign-extends, so 0xFF becomes char 65535; toBytes casts it back
            // to byte 0xFF, so the reserved bytes round-trip.
            reserved[j] = (char)data[offset];
            offset += 1;
        }

        // 当前状态
        statusCode = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;

        // Has to run after both loops, because it reads indexes 0 to 4 of each level array.
        updateLevels();

    }

    /**
     * Buy level 0 supplies the inherited lastPrice from its volume and totalVolume from its price,
     * sell level 0 supplies tradeCount and totalAmount the same way, and levels 1 to 4 fill the
     * numbered buy and sell fields. Each price goes through an int cast, which drops any fraction,
     * e.g. 10.5 becomes 10.
     */
    private void updateLevels()
    {

        lastPrice = buyLevels[0].getVolume();
        totalVolume = (int)buyLevels[0].getPrice();

        buyVolume1 = buyLevels[1].getVolume();
        buyPrice1 = (int)buyLevels[1].getPrice();

        buyVolume2 = buyLevels[2].getVolume();
        buyPrice2 = (int)buyLevels[2].getPrice();
        buyVolume3 = buyLevels[3].getVolume();
        buyPrice3 = (int)buyLevels[3].getPrice();
        buyVolume4 = buyLevels[4].getVolume();
        buyPrice4 = (int)buyLevels[4].getPrice();

        tradeCount = sellLevels[0].getVolume();
        totalAmount = (int)sellLevels[0].getPrice();
        sellVolume1 = sellLevels[1].getVolume();
        sellPrice1 = (int)sellLevels[1].getPrice();
        sellVolume2 = sellLevels[2].getVolume();
        sellPrice2 = (int)sellLevels[2].getPrice();
        sellVolume3 = sellLevels[3].getVolume();
        sellPrice3 = (int)sellLevels[3].getPrice();
        sellVolume4 = sellLevels[4].getVolume();
        sellPrice4 = (int)sellLevels[4].getPrice();
    }

    public int getTradeNum()
    {
        return tradeNum;
    }

    public int getOpenInterest()
    {
        return openInterest;
    }

    public float getAveragePrice()
    {
        return averagePrice;
    }

    public float getSettlementPrice()
    {
        return settlementPrice;
    }

    /**
     * Returns the array this object holds, so replacing an element shows up in toBytes but not in
     * the numbered getters, which updateLevels filled once in the constructor.
     */
    public OrderUnit[] getBuyLevels()
    {
        return buyLevels;
    }

    public OrderUnit[] getSellLevels()
    {
        return sellLevels;
    }

    public char[] getReserved()
    {
        return reserved;
    }

    @Override
    public int getStatus()
    {
        return statusCode;
    }

    /**
     * get buyVolume1
     */
    public int getBuyVolume1()
    {
        return buyVolume1;
    }

    /**
     * get buyPrice1
     */
    public int getBuyPrice1()
    {
        return buyPrice1;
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
     * get sellVolume1
     */
    public int getSellVolume1()
    {
        return sellVolume1;
    }

    /**
     * get sellPrice1
     */
    public int getSellPrice1()
    {
        return sellPrice1;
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
     * Builds a new 132-byte array at fixed offsets; ratio is written at offset 28 without checking
     * the market type, and each level is written as its volume followed by its price.
     */
    public byte[] toBytes()
    {
        byte[] ret = new byte[SIZE7];

        // 昨收盘点位
        System.arraycopy(BigEndian.intToBytesLittleEndian(this.preClosePrice), 0, ret, 0, 4);
        // 开盘点位
        System.arraycopy(BigEndian.intToBytesLittleEndian(this.openPrice), 0, ret, 4, 4);
        // 最高点位
        System.arraycopy(BigEndian.intToBytesLittleEndian(this.highPrice), 0, ret, 8, 4);
        // 最低点位
        System.arraycopy(BigEndian.intToBytesLittleEndian(this.lowPrice), 0, ret, 12, 4);
        // 日总成交量
        System.arraycopy(BigEndian.intToBytesLittleEndian(this.volume), 0, ret, 16, 4);
        // 总成交笔数
        System.arraycopy(BigEndian.intToBytesLittleEndian(this.tradeNum), 0, ret, 20, 4);
        // 总持仓量
        System.arraycopy(BigEndian.floatToBytes((float) this.totalPosition), 0, ret, 24, 4);
        // 持仓量变化
        System.arraycopy(BigEndian.floatToBytes(this.ratio), 0, ret, 28, 4);
        // 持仓量
        System.arraycopy(BigEndian.intToBytesLittleEndian(this.openInterest), 0, ret, 32, 4);
        // 平均成交价
        System.arraycopy(BigEndian.floatToBytes(this.averagePrice), 0, ret, 36, 4);
        // 收盘价
        System.arraycopy(BigEndian.floatToBytes(this.settlementPrice), 0, ret, 40, 4);

        // The eleven 4-byte header fields end at 44; buy levels then take bytes 44 to 83, sell
        // levels 84 to 123, reserved bytes 124 to 127 and the status code 128 to 131.
        int off = 44;
        // 买入
        for (int i = 0; i < LEVEL_COUNT; i++)
        {
            System.arraycopy(BigEndian.intToBytesLittleEndian(this.buyLevels[i].getVolume()), 0, ret, off, 4);
            off += 4;
            System.arraycopy(BigEndian.floatToBytes(this.buyLevels[i].getPrice()), 0, ret, off, 4);
            off += 4;
        }

        // 卖出
        for (int i = 0; i < LEVEL_COUNT; i++)
        {
            System.arraycopy(BigEndian.intToBytesLittleEndian(this.sellLevels[i].getVolume()), 0, ret, off, 4);
            off += 4;
            System.arraycopy(BigEndian.floatToBytes(this.sellLevels[i].getPrice()), 0, ret, off, 4);
            off += 4;
        }

        // 预留区
        for (int j = 0; j < 4; j++)
        {
            ret[off] = (byte)this.reserved[j];
            off += 1;
        }

        // 当前状态
        System.arraycopy(BigEndian.intToBytesLittleEndian(this.statusCode), 0, ret, off, 4);

        return ret;
    }

    @Override
    public int getDataLength()
    {
        return SIZE7;
    }

}
