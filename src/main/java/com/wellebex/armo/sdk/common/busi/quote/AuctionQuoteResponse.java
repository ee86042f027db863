/*
 * Builds an auction query request around a CodeStat header and decodes the reply as a tick table.
 * The no-argument constructor creates the CodeStat and installs it as the request header, and
 * setCode, addFlag and removeFlag then write into that same object. The byte-array constructor
 * parses a reply instead and never creates the CodeStat.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.ticks.CodeStat;
import com.wellebex.armo.quote.ticks.TickTable;

/**
 * <p>
 * Title: 动态竞价查询应答包类
 * </p>
 *
 */
public class AuctionQuoteResponse extends TradeDetailResponse {
    //动态竞价查询协议号
    public static final int PROTOCOL_ID2 = 538;

    /**
     * Set only by the no-argument constructor, so setCode, addFlag and removeFlag are for request
     * instances; on a parsed reply this field is null.
     */
    private CodeStat auctionBook;

    /**
     * 请求包的构造函数
     */
    public AuctionQuoteResponse() {
        super(109, PROTOCOL_ID2, PROTOCOL_ID2);
        auctionBook = new CodeStat();
        setRequestHeader(auctionBook);
    }

    /**
     * 应答包的构造函数
     * @param initData ：应答包二进制流
     */
    public AuctionQuoteResponse(byte[] initData) {
        super(initData);
        setFunctionId(PROTOCOL_ID2);
        parse(initData);
    }

    /* (non-Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.TradeDetailResponse#parse(byte[])
     */
    @Override
    public boolean parse(byte[] dataBytes) {
        try {
            // Unlike the parent's parse, refreshScale is not called here, so scale keeps its
            // previous value.
            packet = new TickTable(dataBytes);
            items = ((TickTable)packet).getItems();
            return true;
        } catch (Exception ex) {
            setErrorInfo("动态竞价报文解包失败！");
            ex.printStackTrace();
            return false;
        }
    }


    /* (non-Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.TradeDetailResponse#setCode(com.wellebex.armo.quote.CodeInfo)
     */
    @Override
    public void setCode(CodeInfo code) {
        auctionBook.setCodeInfo(code);
    }

    public void addFlag(short flag) {
          // The flag value is stored in the CodeStat's sell count.
          auctionBook.setSellCount(flag);
    }

    public void removeFlag(short flag) {
          // The flag value is stored in the CodeStat's buy count.
          auctionBook.setBuyCount(flag);
    }

}
