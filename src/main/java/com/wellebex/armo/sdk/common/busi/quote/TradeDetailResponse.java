/*
 * Requests the trade-by-trade ticks for one code and decodes the reply into TickRecord rows.
 * setCode fills the request and the byte[] constructor parses the reply. bindCode sets the scale
 * and price format, and setIndex chooses the row that getVolume, getTurnover and getPrice read.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.ticks.TickRecord;
import com.wellebex.armo.quote.ticks.TickTable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title: 逐笔成交查询应答包类
 * </p>
 *
 */
public class TradeDetailResponse extends QuoteMessage implements DetailSource {
    //逐笔成交查询协议号
    public static final int PROTOCOL_ID = 538;
    /**
     * Rows from the last successful parse; empty before one.
     */
    protected List<TickRecord> items = new ArrayList<TickRecord>();
    protected TickRecord currentItem;
    /**
     * Shared default format, replaced per code by bindCode.
     */
    protected DecimalFormat priceFormat = BusiConfig.decimalFormat;

    /**
     * 请求包的构造函数
     */
    public TradeDetailResponse() {
        super(109, PROTOCOL_ID, PROTOCOL_ID);
    }

    /**
     * 成交明细通用响应类
     * @param action
     * @param curProtocol
     * @param subProtocol
     */
    protected TradeDetailResponse(int action, int curProtocol, int subProtocol) {
        // Lets subclasses pass their own action and protocol ids; nothing is parsed here.
        super(action, curProtocol, subProtocol);
    }

    /**
     * 应答包的构造函数
     * @param initData ：应答包二进制流
     */
    public TradeDetailResponse(byte[] initData) {
        super(initData);
        setFunctionId(PROTOCOL_ID);
        parse(initData);
    }

    @Override
    public boolean parse(byte[] dataBytes) {
        try {
            // packet is assigned before items, so if getItems throws, packet holds the
            // new table while items keeps the previous list.
            packet = new TickTable(dataBytes);
            items = ((TickTable)packet).getItems();
            refreshScale();
            return true;
        } catch (Exception ex) {
            setErrorInfo("成交明细报文解包失败！");
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * A null code is ignored; otherwise the code itself serves as the request header.
     */
    public void setCode(CodeInfo code) {
        if (code != null) {
            setRequestHeader(code);
            setRequestCode(code);
        }
    }

    /* (non-Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.DetailSource#getCount()
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /* (non-Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.QuotePacket#setIndex(int)
     */
    @Override
    public void setIndex(int index) {
            // index must lie within items, and every getter reads currentItem, so setIndex must
            // come first.
            currentItem = items.get(index);

    }

    /* (non-Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.DetailSource#bindCode(com.wellebex.armo.quote.CodeInfo)
     */
    @Override
    public boolean bindCode(CodeInfo codeInfo) {
        if (codeInfo != null) {
            priceFormat = BusiConfig.getFormat(codeInfo);
            applyScale(codeInfo);
            return true;
        } else {
            return false;
        }
    }



    /* (non-Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.DetailSource#getVolume()
     */
    @Override
    public long getVolume() {
        // Returns the tick's timestamp field.
        return currentItem.getTimestamp();
    }

    /* (non-Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.DetailSource#getTurnover()
     */
    @Override
    public long getTurnover() {
        // Returns the tick's volume field.
        return currentItem.getVolume();
    }

    /* (non-Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.DetailSource#getPrice()
     */
    @Override
    public float getPrice() {
        // Divides the tick's amount field by scale, which comes from bindCode or refreshScale.
        return currentItem.getAmount() / scale;
    }

}
