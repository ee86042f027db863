/*
 * Decodes an index's real-time snapshot field by field from a byte array. It fills the inherited
 * QuoteData fields (prices, totals, position, ratio, status) and index-only counts such as
 * advancing, declining, limit-hit and suspended constituents. The width of TotalPosition and Ratio
 * depends on AppContext's market type: at 64 each takes 8 bytes, otherwise 4, so the record is 88
 * or 80 bytes. getDataLength makes the same choice by reading the setting again, so the two agree
 * only while that setting is unchanged.
 */
package com.wellebex.armo.quote.packets;

import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.t2sdk.codec.BigEndian;
import com.wellebex.armo.t2sdk.codec.LittleEndian;

/**
 * 指数实时行情类
 * <blockquote>
 * <pre>
 *          long PreClose;				// 昨日收盘价
 *          long Open;				// 开盘
 *         long High;				// 最高
 *         long Low;					// 最低
 *         ulong TotalPosition;        // 总持仓
 *         float Ratio;
 *         short AdvanceCount;         // 上涨家数
 *         short DeclineCount;			// 下跌家数
 *         int TurnoverValue; // 指数内含分项成交金额，例深100之和
 *         long TotalVolume;			// 总成交量
 *         long TotalAmount;			// 总成交金额
 *         short FlatCount; 		// 持平家数
 *         short UpLimitCount; 	// 涨停家数
 *         short DownLimitCount; // 跌停家数
 *         short SuspendedCount;  // 停牌家数
 *         short Reserved[5];
 *         short LimitCount;        // 加权家数(不完全统计)
 *         int WeightedAmount;        // 加权金额(不完全统计)
 *         int Reserved[3];
 *         int Status;         // 停牌状态
 * </pre>
 * </blockquote>
 *
 * 数据位数为 64 时，TotalPosition 和 Ratio 各占 8 字节，否则各占 4 字节
 *
 */
public class IndexRealTimeData extends QuoteData {
    /**
     * SIZE6 adds up as 16 for the four prices, 4 position, 4 ratio, 4 for two counts, 12 for three
     * ints, 8 for four counts, 10 reserved, 2 limit count, 4 weighted amount, 12 reserved and 4
     * status, which is 80. EXTENDED_SIZE adds 4 bytes to each of the two widened fields, giving
     * 88.
     */
    public static final int SIZE6 = 80;
    public static final int EXTENDED_SIZE = 88;

    /**
     * 涨停家数
     */
    private short upLimitCount;
    /**
     * 跌停家数
     */
    private short downLimitCount;
    /**
     * 停牌家数
     */
    private short suspendedCount;

    private short advanceCount;      // 上涨家数
    private short declineCount;       // 下跌家数
    private int   turnoverValue;      // 指数内含分项成交金额，例深100之和
    private short flatCount;          // 持平家数

    private short limitCount;         // 加权家数(不完全统计)
    private int   weightedAmount;          // 加权金额(不完全统计)
    /**
     * The reserved arrays are filled during parsing but have no getter. Their lengths (5 shorts, 3
     * ints) are part of the layout, and changing either one shifts every field read after it.
     */
    private short[] reservedShorts = new short[5];
    private int[] reservedInts = new int[3];
    /**
     * 获取上涨家数
     *
     * @return
     */
    public short getAdvanceCount() {
        return advanceCount;
    }

    /**
     * 获取下跌家数
     *
     * @return
     */
    public short getDeclineCount() {
        return declineCount;
    }

    public int getTurnoverValue() {
        return turnoverValue;
    }

    /**
     * 获取持平家数
     *
     * @return
     */
    public short getFlatCount() {
        return flatCount;
    }

    public short getUpLimitCount() {
        return upLimitCount;
    }

    public short getDownLimitCount() {
        return downLimitCount;
    }

    public short getSuspendedCount() {
        return suspendedCount;
    }

    public short getLimitCount() {
        return limitCount;
    }

    public int getWeightedAmount() {
        return weightedAmount;
    }

    /**
     * Fields are read strictly in wire order with a local cursor. Each increment must equal the
     * width just read, or every later field lands on the wrong bytes.
     */
    public IndexRealTimeData(byte[] data, int offset) throws Exception {
        if (data.length < offset + SIZE6)
            throw new Exception("Can't Constructs HSIndexRealTimeData Object");

        preClosePrice = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;

        openPrice = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;

        highPrice = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;

        lowPrice = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;

        // At market type 64 the position is a signed 8-byte long. Otherwise it is a 4-byte
        // unsigned value widened to long, so the bytes FF FF FF FF give 4294967295 rather than -1.
        if(AppContext.getInstance().getMarketType() == 64){
            totalPosition = LittleEndian.readLong(data, offset);
            offset += 8;
        }else{
            totalPosition = LittleEndian.readUnsignedInt(data, offset);
            offset += 4;
        }

        // In the 64 case the 8 bytes are read as a long, and Java converts that long to float
        // numerically when it is stored in ratio. Otherwise a 4-byte float is read.
        if(AppContext.getInstance().getMarketType() == 64){
            ratio = LittleEndian.readLong(data, offset);
            offset += 8;
        }else{
            ratio = BigEndian.readFloat(data, offset);
            offset += 4;
        }

        advanceCount = BigEndian.readShortLittleEndian(data, offset);
        offset += 2;

        declineCount = BigEndian.readShortLittleEndian(data, offset);
        offset += 2;

        turnoverValue = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;

        // totalVolume and totalAmount are long fields in QuoteData, but here they are filled from
        // 4-byte ints.
        totalVolume = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;

        totalAmount = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;

        flatCount = BigEndian.readShortLittleEndian(data, offset);
        offset += 2;

        upLimitCount = BigEndian.readShortLittleEndian(data, offset);
        offset += 2;

        downLimitCount = BigEndian.readShortLittleEndian(data, offset);
        offset += 2;

        suspendedCount = BigEndian.readShortLittleEndian(data, offset);
        offset += 2;

        for(int i = 0; i < reservedShorts.length; ++i) {
            reservedShorts[i] = BigEndian.readShortLittleEndian(data, offset);
            offset += 2;
        }

        limitCount = BigEndian.readShortLittleEndian(data, offset);
        offset += 2;

        weightedAmount = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;

        for(int i = 0; i < reservedInts.length; ++i) {
            reservedInts[i] = BigEndian.readIntLittleEndian(data, offset);
            offset += 4;
        }

        status = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;
    }

    public IndexRealTimeData(byte[] data) throws Exception {
        this(data, 0);
    }

    @Override
    public int getDataLength() {
        int dataBits = AppContext.getInstance().getMarketType();
        return (dataBits == 64) ? EXTENDED_SIZE : SIZE6;
    }
}
