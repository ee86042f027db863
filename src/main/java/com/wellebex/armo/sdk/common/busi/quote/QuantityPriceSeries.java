package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.kline.CodeQuery;

/**
 *         数量-价格流水报文
 */
public class QuantityPriceSeries extends IndicatorSeries {
    /** 功能号*/
    public static final int PROTOCOL_ID = 5007;

    /**
     * Created only by the empty constructor; the parsing constructor leaves it null.
     */
    private CodeQuery codeQuery;

    /**<br>
     * 构造<code>QuantityPriceSeries</code>报文。
     */
    public QuantityPriceSeries() {
        super(109, PROTOCOL_ID, PROTOCOL_ID);
        codeQuery = new CodeQuery();
        setRequestHeader(codeQuery);
    }

    /**<br>
     * 使用给定的字节数组构造<code>QuantityPriceSeries</code>报文。
     * @param src 解析用的源字节数组
     */
    public QuantityPriceSeries(byte src[]) {
        super(src);
        setFunctionId(PROTOCOL_ID);
        parse(src);
    }//the end of the constructor.

    /**<br>
      * 设置数量参数
      * @param quantity 数量参数
      */
    public void setQuantity(int quantity) {
        codeQuery.setQuantity(quantity);
    }

    /**<br>
      * 设置价格参数
      * @param price 价格参数
      */
    public void setPrice(int price) {
        codeQuery.setPrice(price);
    }

    @Override
    public void setMode(short mode) {
        // The mode is written to the query's status field rather than kept by the superclass.
        codeQuery.setStatus(mode);
    }

    @Override
    public void updateCodeInfo(CodeInfo info) {
        // Changes only the code in the outgoing query.
        codeQuery.setCodeInfo(info);
    }

}//the end of the QuantityPriceSeries
