/*
 * Decodes a stock quote record whose width depends on the market type held by AppContext. For type
 * 64 the position, ratio, total volume and all nine amount fields are 8-byte values and the record
 * is 160 bytes; otherwise they take 4 bytes each and the record is 112 bytes. The constructor
 * reads the fields in order while advancing an index, storing some in inherited QuoteData fields
 * and the rest in this class's own counters. Getters expose the parsed values, getDataLength
 * reports the size for the current market type, and getChangeRatio combines ten of the amounts
 * into one ratio.
 */
package com.wellebex.armo.quote.packets;

import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.t2sdk.codec.BigEndian;
import com.wellebex.armo.t2sdk.codec.LittleEndian;

public class StockRealTimeData2
        extends QuoteData
{

    /**
     * Sixteen fixed 4-byte fields (64 bytes) plus twelve variable fields at 4 bytes each (48
     * bytes) give 112.
     */
    public static final int SIZE_SHORT = 112;

    /**
     * The same 64 fixed bytes plus the twelve variable fields at 8 bytes each (96 bytes) give 160.
     */
    public static final int SIZE_LONG = 160;

    /**
     * Read right after the total volume; the inherited tradeCount is filled from a later field of
     * the record.
     */
    private int tradeCountValue;

    /**
     * Daily total amount, kept apart from the inherited totalAmount, which the constructor fills
     * from a later field.
     */
    private long totalAmountValue;

    private int tradeVolume;

    private long tradeAmount;

    private int buyCount;

    private long buyAmount;

    private int sellCount;

    private long sellAmount;

    /**
     * Open, close, high and low each pair a 4-byte volume with an amount whose width follows the
     * market type.
     */
    private int openVolume;

    private long openAmount;

    private int closeVolume;

    private long closeAmount;

    private int highVolume;

    private long highAmount;

    private int lowVolume;

    private long lowAmount;

    /**
     * Parses from the start of the array.
     */
    public StockRealTimeData2(byte[] data) throws Exception
    {
        this(data, 0);
    }

    /**
     * Queries the market type again before every variable-width field, so the parse assumes the
     * type does not change between the length check and the last read.
     */
    public StockRealTimeData2(byte[] data, int offset) throws Exception
    {
        // An array of exactly offset + packet size bytes passes. A shorter one throws before any read.
        if (data.length < (offset + (AppContext.getInstance().getMarketType() == 64 ? SIZE_LONG : SIZE_SHORT)))
        {
            throw new Exception("Can't Constructs StockRealTimeData Object");
        }
        int index = offset;
        // 昨收盘点位
        preClosePrice = BigEndian.readIntLittleEndian(data, index);
        index += 4;
        // 开盘点位
        openPrice = BigEndian.readIntLittleEndian(data, index);
        index += 4;
        // 最高点位
        highPrice = BigEndian.readIntLittleEndian(data, index);
        index += 4;
        // 最低点位
        lowPrice = BigEndian.readIntLittleEndian(data, index);
        index += 4;
        // 总持仓量
        if(AppContext.getInstance().getMarketType() == 64)
        {
            this.totalPosition = LittleEndian.readLong(data, index);
            index += 8;
        }else{
            // In the 4-byte layout this field, unlike the other 4-byte fields, goes through the
            // unsigned-int reader.
            this.totalPosition = LittleEndian.readUnsignedInt(data, index);
            index += 4;
        }
        // 持仓量变化
        if (AppContext.getInstance().getMarketType() == 64)
        {
            // For market type 64 the 8-byte value lands in the inherited ratio; the 4-byte layout
            // reads a float into the same field.
            this.ratio = LittleEndian.readLong(data, index);
            index += 8;
        }
        else
        {
            this.ratio = BigEndian.readFloat(data, index);
            index += 4;
        }
        // 最新成交价
        this.lastPrice = BigEndian.readIntLittleEndian(data, index);
        index += 4;
        // 日总成交量
        if (AppContext.getInstance().getMarketType() == 64)
        {
            // For market type 64 this field starts at offset+36, after 16 price bytes, two 8-byte
            // fields and the 4-byte last price; in the 4-byte layout it starts at offset+28.
            this.totalVolume = LittleEndian.readLong(data, index);
            index += 8;
        }
        else
        {
            this.totalVolume = BigEndian.readIntLittleEndian(data, index);
            index += 4;
        }
        // 成交笔数
        this.tradeCountValue = BigEndian.readIntLittleEndian(data, index);
        index += 4;
        // 日总成交额
        if (AppContext.getInstance().getMarketType() == 64)
        {
            this.totalAmountValue = LittleEndian.readLong(data, index);
            index += 8;
        }
        else
        {
            this.totalAmountValue = BigEndian.readIntLittleEndian(data, index);
            index += 4;
        }
        // 实际成交量
        this.tradeVolume = BigEndian.readIntLittleEndian(data, index);
        index += 4;
        // 实际成交额
        if (AppContext.getInstance().getMarketType() == 64)
        {
            this.tradeAmount = LittleEndian.readLong(data, index);
            index += 8;
        }
        else
        {
            this.tradeAmount = BigEndian.readIntLittleEndian(data, index);
            index += 4;
        }
        // 委买笔数
        this.buyCount = BigEndian.readIntLittleEndian(data, index);
        index += 4;
        // 委买股数
        if (AppContext.getInstance().getMarketType() == 64)
        {
            this.buyAmount = LittleEndian.readLong(data, index);
            index += 8;
        }
        else
        {
            this.buyAmount = BigEndian.readIntLittleEndian(data, index);
            index += 4;
        }

        // 委卖笔数
        this.sellCount = BigEndian.readIntLittleEndian(data, index);
        index += 4;
        // 委卖股数
        if (AppContext.getInstance().getMarketType() == 64)
        {
            this.sellAmount = LittleEndian.readLong(data, index);
            index += 8;
        }
        else
        {
            this.sellAmount = BigEndian.readIntLittleEndian(data, index);
            index += 4;
        }
        // 分笔成交笔数
        this.tradeCount = BigEndian.readIntLittleEndian(data, index);
        index += 4;
        // 分笔成交额
        if (AppContext.getInstance().getMarketType() == 64)
        {
            // This later amount goes into the inherited totalAmount, while getTotalAmount2 returns
            // the daily total read earlier into totalAmountValue.
            this.totalAmount = LittleEndian.readLong(data, index);
            index += 8;
        }
        else
        {
            this.totalAmount = BigEndian.readIntLittleEndian(data, index);
            index += 4;
        }
        // 开盘量
        this.openVolume = BigEndian.readIntLittleEndian(data, index);
        index += 4;
        // 开盘额
        if (AppContext.getInstance().getMarketType() == 64)
        {
            this.openAmount = LittleEndian.readLong(data, index);
            index += 8;
        }
        else
        {
            this.openAmount = BigEndian.readIntLittleEndian(data, index);
            index += 4;
        }
        // 收盘量
        this.closeVolume = BigEndian.readIntLittleEndian(data, index);
        index += 4;
        // 收盘额
        if (AppContext.getInstance().getMarketType() == 64)
        {
            this.closeAmount = LittleEndian.readLong(data, index);
            index += 8;
        }
        else
        {
            this.closeAmount = BigEndian.readIntLittleEndian(data, index);
            index += 4;
        }
        // 最高量
        this.highVolume = BigEndian.readIntLittleEndian(data, index);
        index += 4;
        // 最高额
        if (AppContext.getInstance().getMarketType() == 64)
        {
            this.highAmount = LittleEndian.readLong(data, index);
            index += 8;
        }
        else
        {
            this.highAmount = BigEndian.readIntLittleEndian(data, index);
            index += 4;
        }
        // 最低量
        this.lowVolume = BigEndian.readIntLittleEndian(data, index);
        index += 4;
        // 最低额
        if (AppContext.getInstance().getMarketType() == 64)
        {
            this.lowAmount = LittleEndian.readLong(data, index);
            index += 8;
        }
        else
        {
            this.lowAmount = BigEndian.readIntLittleEndian(data, index);
            index += 4;
        }
        // 停牌标志
        this.status = BigEndian.readIntLittleEndian(data, index);
        index += 4;
        // 行情源标志
        this.flag = BigEndian.readIntLittleEndian(data, index);
        // The final advance leaves index at offset+112 or offset+160, equal to getDataLength for
        // the same market type.
        index += 4;

    }

    /**
     * get成交笔数
     */
    public int getTradeCountValue()
    {
        return this.tradeCountValue;
    }

    /**
     * get日总成交额
     */
    public long getTotalAmount2()
    {
        return this.totalAmountValue;
    }

    /**
     * get实际成交量
     */
    public int getTradeVolume()
    {
        return this.tradeVolume;
    }

    /**
     * get实际成交额
     */
    public long getTradeAmount()
    {
        return this.tradeAmount;
    }

    /**
     * get委买笔数
     */
    public int getBuyCount()
    {
        return this.buyCount;
    }

    /**
     * get委买股数
     */
    public long getBuyAmount()
    {
        return this.buyAmount;
    }

    /**
     * get委卖笔数
     */
    public int getSellCount()
    {
        return this.sellCount;
    }

    /**
     * get委卖股数
     */

    public long getSellAmount()
    {
        return this.sellAmount;
    }

    /**
     * get开盘量
     */
    public int getOpenVolume()
    {
        return this.openVolume;
    }

    /**
     * get开盘额
     */
    public long getOpenAmount()
    {
        return this.openAmount;
    }

    /**
     * get收盘量
     */
    public int getCloseVolume()
    {
        return this.closeVolume;
    }

    /**
     * get收盘额
     */
    public long getCloseAmount()
    {
        return this.closeAmount;
    }

    /**
     * get最高量
     */
    public int getHighVolume()
    {
        return this.highVolume;
    }

    /**
     * get最高额
     */
    public long getHighAmount()
    {
        return this.highAmount;
    }

    /**
     * get最低量
     */
    public int getLowVolume()
    {
        return this.lowVolume;
    }

    /**
     * get最低额
     */
    public long getLowAmount()
    {
        return this.lowAmount;
    }

    /**
     * get包长度
     */
    @Override
    public int getDataLength()
    {
        // Reads the market type at call time, so the result matches a parsed record only while the
        // type is unchanged since construction.
        if(AppContext.getInstance().getMarketType() ==64){
            return SIZE_LONG;
        }
        return SIZE_SHORT;
    }

    /**
     * get委比 = （买入数量-卖出数量）/（买入数量+卖出数量）
     */
    public float getChangeRatio()
    {
        // The first five values (totalVolume, totalAmountValue, tradeAmount, buyAmount,
        // sellAmount) are added and the other five subtracted; e.g. first five summing to 300 and
        // the rest to 100 give a diff of 200.
        float diff = this.totalVolume + this.totalAmountValue + this.tradeAmount
                + this.buyAmount + this.sellAmount - this.totalAmount - this.openAmount
                - this.closeAmount - this.highAmount - this.lowAmount;
        // All ten values summed and narrowed to int; in the example this is 400, so the method
        // returns 0.5.
        int buyAndSell = (int)(this.totalVolume + this.totalAmountValue + this.tradeAmount
                + this.buyAmount + this.sellAmount + this.totalAmount + this.openAmount
                + this.closeAmount + this.highAmount + this.lowAmount);

        // A zero total returns 0 instead of dividing; otherwise the float diff is divided by the
        // int total in float arithmetic.
        return buyAndSell == 0 ? 0 : diff / buyAndSell;
    }

}
