/*
 * Requests and parses real-time quote data. A reply is parsed into an extended quote group whose
 * item list feeds the parent snapshot class, and the getters read its current record. Each getter
 * checks the record's runtime type and falls back to 0, an empty string or a five-element array of
 * nulls when the record is absent or of another type. Getters that read the same slots differ only
 * in which record type they accept.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.packets.ExtendedRealTimeData;
import com.wellebex.armo.quote.packets.ExtendedQuoteGroup;
import com.wellebex.armo.quote.packets.ExtendedSnapshot;
import com.wellebex.armo.quote.packets.IndexedQuote;
import com.wellebex.armo.quote.packets.QuoteGroup;
import com.wellebex.armo.quote.packets.SnapshotPacket;
import com.wellebex.armo.quote.packets.StockRealTimeExt;
import com.wellebex.armo.sdk.common.config.AppContext;

public class RealtimeMessage extends QuoteSnapshot {

    public static final int TYPE_REALTIME = 0x020f;

    public RealtimeMessage() {
        super(TYPE_CODE, TYPE_REALTIME, TYPE_REALTIME);

        //模式为64时改用0x120f请求
        if(AppContext.getInstance().getMarketType() == 64){
            setFunctionId(0x120f);
            setRequestType(0x120f);
        }
    }

    protected RealtimeMessage(int type, int function, int request) {
        super(type, function, request);
    }

    public RealtimeMessage(byte[] buffer) {
        super(buffer);
        // Replies are tagged TYPE_REALTIME whatever id the buffer holds, including 0x120f.
        setFunctionId(TYPE_REALTIME);
        parse(buffer);
    }

    @Override
    public boolean parse(byte[] buffer) {
        boolean success;
        try {

            // The group is read through the QuoteGroup view; a failure is printed, sets error info
            // and returns false.
            packet = new ExtendedQuoteGroup(buffer);
            items = ((QuoteGroup) packet).getItems();    //获取最新行情数据列表
            refreshScale();    //初始化小数缩放系数
            success = true;
        }catch (Exception e) {
            setErrorInfo("实时数据报文解包失败！");
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    public long getTotalVolume2() {
        // For extended snapshots these three read the tail's trade date, trade time and extra
        // ratio; the next three read the same slots for plain snapshot packets.
        return currentData != null && currentData instanceof ExtendedSnapshot ? ((ExtendedSnapshot) currentData).getTail().getTradeDate() : 0;
    }
    public long getTotalAmount() {
        return currentData != null && currentData instanceof ExtendedSnapshot ? ((ExtendedSnapshot) currentData).getTail().getTradeTime() : 0;
    }
    public float getAvgPrice() {
        return currentData != null && currentData instanceof ExtendedSnapshot ? ((ExtendedSnapshot) currentData).getTail().getExtra().getRatio() : 0;
    }
    public long getBuyVolume() {
        return currentData != null && currentData instanceof SnapshotPacket ? ((SnapshotPacket) currentData).getTail().getTradeDate() : 0;
    }
    public long getSellVolume() {
        return currentData != null && currentData instanceof SnapshotPacket ? ((SnapshotPacket) currentData).getTail().getTradeTime() : 0;
    }
    public float getLastPrice2() {
        return currentData != null && currentData instanceof SnapshotPacket ? ((SnapshotPacket) currentData).getTail().getExtra().getRatio() : 0;
    }

    /**
     * Default : ''
     *
     * @return String
     */
    public String getSymbol() {
        // Symbol, name and market come from the extra data of indexed quotes only.
        if (currentData == null) {
            return "";
        }
        if (currentData instanceof IndexedQuote) {
            return ((IndexedQuote) currentData).getExtraData().getCode();
        }

        return "";
    }

    /**
     * Default : ''
     *
     * @return String
     */
    public String getName() {
        if (currentData == null) {
            return "";
        }

        if (currentData instanceof IndexedQuote) {
            return ((IndexedQuote) currentData).getExtraData().getName();
        }
        return "";

    }

    /**
     * Default : ''
     *
     * @return String
     */
    public String getMarket() {
        if (currentData == null) {
            return "";
        }

        if (currentData instanceof IndexedQuote) {
            return ((IndexedQuote) currentData).getExtraData().getMarket();
        }

        return "";
    }

    /**
     * Default : 0
     *
     * @return long
     */
    public long getOpenInterest2() {
        // Open interest and settlement come from the indexed quote's extra date-time and volume
        // fields.
        return currentData != null && currentData instanceof IndexedQuote ? ((IndexedQuote) currentData).getExtraData().getDateTime() : 0;
    }

    /**
     * Default : 0
     *
     * @return long
     */
    public long getSettlement() {
        return currentData != null && currentData instanceof IndexedQuote ? ((IndexedQuote) currentData).getExtraData().getVolume() : 0;
    }

    public Long[] getBuyLevels() {
        if (currentData == null) {
            // A fresh array of five null entries, not zeros, so callers must check each element.
            return new Long[5];
        }
        if (currentData instanceof StockRealTimeExt) {
            return ((StockRealTimeExt) currentData).getBsOrder().getBuyOrders();
        }
        return new Long[5];
    }
    public Long[] getSellLevels() {
        if (currentData == null) {
            return new Long[5];
        }
        if (currentData instanceof StockRealTimeExt) {
            return ((StockRealTimeExt) currentData).getBsOrder().getSellOrders();
        }
        return new Long[5];
    }

    public long getStatus() {
        // Status is available only for extended real-time records.
        return currentData != null && currentData instanceof ExtendedRealTimeData ? ((ExtendedRealTimeData) currentData).getStatus() : 0;
    }
}
