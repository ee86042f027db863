/*
 * Decodes a 28-byte record of seven consecutive 4-byte integers read with readIntLittleEndian.
 * They become previous close, open, high, low, last, trade count and an extra value that only this
 * class keeps. Unlike most of the records here, it makes no up-front length check and declares no
 * checked exception.
 */
package com.wellebex.armo.quote.packets;

import com.wellebex.armo.t2sdk.codec.BigEndian;

/**
 * 简单行情数据
 * <blockquote>
 * <pre>
 * 依次为 7 个 4 字节整数：
 * 昨收、开盘、最高、最低、最新、成交笔数、附加值
 * </pre>
 * </blockquote>
 */
public class SimpleQuote extends QuoteData {
    /**
     * 7 fields × 4 bytes = 28.
     */
    public static final int SIZE4 = 28;
    private int extraValue;

    @Override
    public int getDataLength() {
        return SIZE4;
    }

    public SimpleQuote(byte[] data) {
        this(data, 0);
    }

    public SimpleQuote(byte[] data, int offset) {
        preClosePrice = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;

        openPrice = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;

        highPrice = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;

        lowPrice = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;

        lastPrice = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;

        tradeCount = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;

        extraValue = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;
    }

    public int getExtraValue() {
        return extraValue;
    }
}
