package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.tick.TradeDetailRequest;
import com.wellebex.armo.quote.tick.TradeDetailParser;
import com.wellebex.armo.sdk.common.config.AppContext;

/**<br>
 *         类功能描述：成交明细报文
 */
public class TradeDetailMessage extends TradeDetailPacket {
    /** 功能号*/
    public static final int PACKET_TYPE = 1548;
    protected TradeDetailRequest tickRequest;

    /**<br>
     * 构造<code>TradeDetailMessage</code>报文。
     */
    public TradeDetailMessage() {
        super(109, PACKET_TYPE, PACKET_TYPE);
        // In mode 64 both the function id and the request type switch to 5644. The parsing
        // constructor always sets PACKET_TYPE, whatever the mode.
        if (AppContext.getInstance().getMarketType() == 64)
        {
            setFunctionId(5644);
            setRequestType(5644);
        }//the end of the if.
        tickRequest = new TradeDetailRequest();
        // The tick request is registered as the header after any id switch; the setters below
        // write into it.
        setRequestHeader(tickRequest);
    }

    /**<br>
     * 使用给定的字节数组构造<code>TradeDetailMessage</code>报文。
     * @param src 解析用的源字节数组
     */
    public TradeDetailMessage(byte src[]) {
        super(src);
        setFunctionId(PACKET_TYPE);
        parse(src);
    }

    /**<br>
      * 使用给定的字节数组构造<code>TradeDetailMessage</code>报文。
      * @param src 解析用的源字节数组
      * @return 成功返回true，失败返回false。可以通过调用getLastError()方法获取出错详细信息
      */
    @Override
    public boolean parse(byte[] src) {
        try {
            packet = new TradeDetailParser(src);
            // details holds only the records in this response; getTotalCount reports the count
            // carried by the response.
            details = ((TradeDetailParser) packet).getDetails();
            refreshScale();
            return true;
        } catch (Exception e) {
            setErrorInfo("\u6210\u4ea4\u660e\u7ec6\u62a5\u6587\u89e3\u5305\u5931\u8d25\uff01");
            e.printStackTrace();
            return false;
        }
    }//the end of the parse.

    /**<br>
      * 设定需要请求成交明细的代码品种
      * @param codeInfo 本地代码对象
      */
    @Override
    public void selectCode(CodeInfo codeInfo) {
        tickRequest.setCodeInfo(codeInfo);
    }

    /**<br>
      * 成交明细起始位置
      * @param start 成交明细起始位置
      */
    public void setStart(short start) {
        tickRequest.setType(start);
    }

    /**<br>
      * 请求明细个数
      * @param count 成交明细个数
      */
    public void setCount(short count) {
        tickRequest.setCount(count);
    }

    /**<br>
      * 序号
      * @param sequence 序号
      */
    public void setSequence(short sequence) {
        tickRequest.setMode(sequence);
    }

    /**<br>
      * 市场
      * @param market 市场
      */
    public void setMarket(short market) {
        tickRequest.setMarket(market);
    }

    /**<br>
      * 获取总的明细条数
      * @return 明细条数
      */
    public int getTotalCount() {
        // Only valid after a successful parse, because packet must be a TradeDetailParser for the
        // cast.
        return ((TradeDetailParser) packet).getCount();
    }//the end of the getTotalCount.
}//the end of the TradeDetailMessage
