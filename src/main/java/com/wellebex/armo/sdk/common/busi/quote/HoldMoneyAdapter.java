/*
 * Message for function 1041, built on IndicatorSeries. The empty constructor marks requests as
 * adjusted, and the byte constructor parses with the adjusted flag set.
 */
package com.wellebex.armo.sdk.common.busi.quote;

/**
 *         功能号 1041 的业务报文
 */
public class HoldMoneyAdapter extends IndicatorSeries {
    /** 业务功能号*/
    public static final int PROTOCOL_ID = 1041;

    /**
     * 构造空报文
     */
    public HoldMoneyAdapter(){
        super(109, PROTOCOL_ID, PROTOCOL_ID);
        setAdjusted(true);
    }

    /**
     * 使用给定的字节数组构造报文
     * @param src 解析用的源字节数组
     */
    public HoldMoneyAdapter(byte src[]){
        super(src, PROTOCOL_ID, true);
    }

}
