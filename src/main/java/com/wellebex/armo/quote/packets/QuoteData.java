/*
 * Abstract base for quote records, holding the shared fields: prices as int, volume, amount and
 * position as long, plus ratio, status and flag. Subclasses fill these protected fields when they
 * are constructed. The static parse factory picks a concrete subclass from the CodeInfo market
 * value, sometimes refined by kind or by the high byte of the code type, and from the extended
 * flag. Callers then use getDataLength to learn how many bytes the chosen record occupies.
 */
package com.wellebex.armo.quote.packets;

import com.wellebex.armo.quote.CodeInfo;

/**
 * 行情基础数据类
 * <p/>
 * 此类是所有行情数据类的父类
 */
public abstract class QuoteData {
    public static final int SIZE = 112;
    protected int preClosePrice;
    protected int openPrice;
    protected int highPrice;
    protected int lowPrice;
    protected int lastPrice;
    protected int tradeCount;       // 成交笔数
    protected long totalVolume;     // 总成交量
    protected long totalAmount;     // 总成交金额
    protected long totalPosition;
    protected float ratio;
    protected int status;          // 停牌状态，及分析字段
    /**
     * Stays 0 unless a subclass assigns it during parsing.
     */
    protected int flag = 0;

    public int getFlag() {
        return flag;
    }

    /**
     * 获取当前价
     *
     * @return
     */
    public int getLastPrice() {
        return lastPrice;
    }

    /**
     * 获取成交笔数
     *
     * @return
     */
    public int getHeader() {
        return tradeCount;
    }

    /**
     * 获取原始成交量
     *
     * @return
     */
    public long getRawData() {
        return totalVolume;
    }

    /**
     * 获取成交金额
     *
     * @return
     */
    public long getTotalAmount() {
        return totalAmount;
    }

    /**
     * 获取停牌状态
     *
     * @return
     */
    public int getStatus() {
        return status;
    }

    public int getPreClosePrice() {
        return preClosePrice;
    }

    public int getOpenPrice() {
        return openPrice;
    }

    /**
     * 获取最高价
     *
     * @return
     */
    public int getHighPrice() {
        return highPrice;
    }

    public int getLowPrice() {
        return lowPrice;
    }

    public long getTotalPosition() {
        return totalPosition;
    }

    public float getRatio() {
        return ratio;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 设置最低价
     */
    public void setLowPrice(int lowPrice) {
        this.lowPrice = lowPrice;
    }

    /**
     * The int argument is widened into the long field, so positions beyond the int range cannot be
     * set through this method.
     */
    public void setTotalPosition(int totalPosition) {
        this.totalPosition = totalPosition;
    }

    /**
     * 行情数据类的工厂函数
     *
     * @param info   CodeInfo 对象
     * @param data   数据源
     * @param offset 需要解析的起始位置
     * @return 相应的行情数据类对象
     * @throws Exception
     */
    public static QuoteData parse(CodeInfo info, byte[] data, int offset) throws Exception {
        // Passes extended as false, so each market gets its non-extended record class.
        return parse(info, data, offset, false);
    }

    /**
     * 行情数据类的工厂函数
     *
     * @param info     CodeInfo 对象
     * @param data     数据源
     * @param offset   需要解析的起始位置
     * @param extended 是否扩展
     * @return 相应的行情数据类对象，无法识别时返回 null
     * @throws Exception
     */
    public static QuoteData parse(CodeInfo info, byte[] data, int offset, boolean extended) throws Exception {
        // Stays null only for market 20480 when the code type's high byte matches none of its four
        // tested values; every other branch assigns a record.
        QuoteData realTimeData = null;
        // Market 4096 treats both kind 0 and kind 14 as index data, while kind 5, for example,
        // falls to the default stock classes.
        if (info.getMarket() == 4096) {
            switch (info.getKind()) {
                case 0:
                case 14:
                    realTimeData = extended ? new SnapshotPacket(data, offset) : new IndexRealTimeData(data, offset);
                    break;
                default:
                    realTimeData = extended ? new ExtendedSnapshot(data, offset) : new StockRealTimeData2(data, offset);
                    break;
            }
        } else if (info.getMarket() == 12288) {
            // Unlike market 4096, only kind 0 counts as index data here, so kind 14 gets a stock
            // record.
            switch (info.getKind()) {
                case 0:
                    realTimeData = extended ? new SnapshotPacket(data, offset) : new IndexRealTimeData(data, offset);
                    break;
                default:
                    realTimeData = extended ? new ExtendedSnapshot(data, offset) : new StockRealTimeData2(data, offset);
                    break;
            }
        } else if (info.getMarket() == 16384) {
            // The extended flag is ignored for this market, and also for markets 20480, 24576,
            // 32768 and 28672.
            realTimeData = new QhRealTimeData(data, offset);
        } else if (info.getMarket() == 8192) {
            realTimeData = extended ? new StockRealTimeExt(data, offset) : new StockRealTimeData(data, offset);
        } else if (info.getMarket() == 20480) {
            // Masking with 0xff00 keeps only the high byte, so code type 0x5103 becomes 0x5100 =
            // 20736 and selects IndexRealTimeData.
            if ((info.getCodeType() & 0xff00) == 20736 || (info.getCodeType() & 0xff00) == 20992) {
                realTimeData = new IndexRealTimeData(data, offset);
            } else if ((info.getCodeType() & 0xff00) == 21248 || (info.getCodeType() & 0xff00) == 21504) {
                realTimeData = new QhRealTimeData(data, offset);
            }
        } else if (info.getMarket() == 24576) {
            // High byte 0x61 (24832) selects the option record, and every other code type in this
            // market gets ExtendedRealTimeData.
            if ((info.getCodeType() & 0xff00) == 24832) {
                realTimeData = new OptionRealTimeData(data, offset);
            } else {
                realTimeData = new ExtendedRealTimeData(data, offset);
            }
        } else if (info.getMarket() == 32768) {
            realTimeData = new SimpleQuote(data, offset);
        } else if (info.getMarket() == -24576) {
            // Only in this market does the extended flag choose IndexedQuote, which wraps an
            // IndexRealTimeData together with the two flags and summary data.
            realTimeData = extended ? new IndexedQuote(data, offset) : new IndexRealTimeData(data, offset);
        } else if (info.getMarket() == 28672) {
            realTimeData = new Level2Snapshot(data, offset);
        } else {
            // Any unlisted market value falls back to StockRealTimeData2, whatever the extended
            // flag says.
            realTimeData = new StockRealTimeData2(data, offset);
        }

        return realTimeData;
    }

    /**
     * Size in bytes of one parsed record of the concrete subclass.
     */
    public abstract int getDataLength();

    /**
     * Bytes reserved for an extended quote body in a trend answer: the largest extended record
     * (136, as the 32-bit ExtendedSnapshot).
     */
    public static int getMaxExtLength() {
        return ExtendedSnapshot.SIZE_LEGACY;
    }
}
