/*
 * Parses an index quote record from a byte array: two little-endian short flags, then an
 * IndexRealTimeData block, then a SummaryInfo block. The offset moves forward by the length that
 * the index block reports, so the summary starts directly after it. After the index block is
 * parsed, its price, volume, status and ratio values are copied into the inherited QuoteData
 * fields. This lets callers read the record through the common base getters. getDataLength reports
 * the fixed SIZE2 instead of a sum of the parsed parts.
 */
package com.wellebex.armo.quote.packets;

import com.wellebex.armo.t2sdk.codec.LittleEndian;

/**
 * 指数及其他行情数据类
 * <blockquote>
 * <pre>
 * 两个 short 标志之后为指数实时数据，最后为附加数据。
 * 以下属性从指数实时数据复制：
 *        Status:      停牌状态
 *        PreClose:    昨天收盘价格
 *        Open:        今开盘价
 *        High:        最高价
 *        Low:         最低价
 *        Last:        最新价格
 *        TotalVolume  总量
 *        TotalAmount: 总额
 * </pre>
 * </blockquote>
 */
public class IndexedQuote extends QuoteData {
    /**
     * Fixed record length returned by getDataLength for every instance, whatever the sizes of the
     * nested blocks.
     */
    public static final int SIZE2 = 116;
    private short flagA;
    private short flagB;
    private IndexRealTimeData indexData;
    private SummaryInfo extraData;

    public IndexedQuote(byte[] data) throws Exception {
        this(data, 0);
    }

    public IndexedQuote(byte[] data, int offset) throws Exception {
        flagA = LittleEndian.readShort(data, offset);
        offset += 2;

        flagB = LittleEndian.readShort(data, offset);
        offset += 2;

        indexData = new IndexRealTimeData(data, offset);
        // Uses the nested block's own reported length rather than a constant, so SummaryInfo is
        // read from wherever the index block actually ends.
        offset += indexData.getDataLength();

        // Must run after indexData is built, because every copied value comes from its getters.
        copyIndexFields(indexData);

        extraData = new SummaryInfo(data, offset);
        offset += 32;
    }

    /**
     * 内部函数，用于将相同字段从对像 IndexRealTimeData 复制到本对象中
     *
     * @param indexData
     */
    private void copyIndexFields(IndexRealTimeData indexData) {
        // getRawData and getHeader on QuoteData return totalVolume and tradeCount, so each field
        // is copied into the same-named field here.
        totalVolume = indexData.getRawData();
        lastPrice = indexData.getLastPrice();
        status = indexData.getStatus();
        openPrice = indexData.getOpenPrice();
        highPrice = indexData.getHighPrice();
        flag = indexData.getFlag();
        lowPrice = indexData.getLowPrice();
        preClosePrice = indexData.getPreClosePrice();
        totalAmount = indexData.getTotalAmount();
        tradeCount = indexData.getHeader();
        totalPosition = indexData.getTotalPosition();
        ratio = indexData.getRatio();
    }

    public short getFlagA() {
        return flagA;
    }

    public short getFlagB() {
        return flagB;
    }

    public IndexRealTimeData getIndexData() {
        return indexData;
    }

    public SummaryInfo getExtraData() {
        return extraData;
    }

    @Override
    public int getDataLength() {
        return SIZE2;
    }
}
