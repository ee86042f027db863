/*
 * Decodes a 128-byte record whose first 88 bytes form a StockRealTimeData and whose next 40 form
 * an HkBsOrder broker queue. It copies the stock block's common fields into its own inherited
 * QuoteData fields and keeps a raw copy of the first 88 bytes. The length check covers all 128
 * bytes before either nested parse runs.
 */
package com.wellebex.armo.quote.packets;

/**
 * 香港扩展行情快照
 * <blockquote>
 * <pre>
 * <p/>
 * 先是股票实时数据，最后再加上经纪队列。
 * 以下属性从股票实时数据复制：
 * Status:      停牌状态
 * PreClose:    昨天收盘价格
 * Open:        今开盘价
 * High:        最高价
 * Low:         最低价
 * Last:        最新价格
 * TotalVolume  总量
 * TotalAmount: 总额
 *
 * </pre>
 * </blockquote>
 */
public class StockRealTimeExt extends QuoteData {
    public static final int SIZE3 = 128;
    private byte[] headerBytes; // 股票实时数据部分的原始 88 字节
    private StockRealTimeData stockData;
    private HkBsOrder bsOrder;

    public StockRealTimeExt(byte[] data) throws Exception {
        this(data, 0);
    }

    public StockRealTimeExt(byte[] data, int offset) throws Exception {
        if (data.length < offset + SIZE3)
            throw new Exception("Can't Constructs HSHKStockRealTimeExtData Object");

        headerBytes = new byte[88];
        // The literal 88 equals StockRealTimeData.SIZE5. The bytes go into a new array, so the
        // copy does not share storage with the caller's buffer.
        System.arraycopy(data, offset, headerBytes, 0, 88);

        stockData = new StockRealTimeData(data, offset);
        // Advancing by 88 puts the broker queue at offset + 88, and 88 + HkBsOrder.SIZE 40 = SIZE3
        // 128.
        offset += stockData.getDataLength();

        // The copy runs after the nested parse, so values that computeDerived set, such as
        // lastPrice and tradeCount, are carried over as well.
        copyStockFields(stockData);

        bsOrder = new HkBsOrder(data, offset);
        offset += bsOrder.getSize();
    }

    /**
     * 内部函数，用于将相同字段从对像 StockRealTimeData 复制到本对象中
     *
     * @param stockRealTimeData
     */
    private void copyStockFields(StockRealTimeData stockRealTimeData) {
        totalVolume   = stockRealTimeData.getRawData();
        lastPrice     = stockRealTimeData.getLastPrice();
        status        = stockRealTimeData.getStatus();
        openPrice     = stockRealTimeData.getOpenPrice();
        highPrice     = stockRealTimeData.getHighPrice();
        flag          = stockRealTimeData.getFlag();
        lowPrice      = stockRealTimeData.getLowPrice();
        preClosePrice = stockRealTimeData.getPreClosePrice();
        totalAmount   = stockRealTimeData.getTotalAmount();
        tradeCount    = stockRealTimeData.getHeader();
        totalPosition = stockRealTimeData.getTotalPosition();
        ratio         = stockRealTimeData.getRatio();
    }

    @Override
    public int getDataLength() {
        return SIZE3;
    }

    public StockRealTimeData getStockData() {
        return stockData;
    }

    public HkBsOrder getBsOrder() {
        return bsOrder;
    }
}
