package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.codelist.CodeEntry;
import com.wellebex.armo.quote.codelist.CodeListResponse;
import com.wellebex.armo.quote.codelist.ShortPair;
import com.wellebex.armo.sdk.common.busi.codequery.reply.SecurityDetail;

import java.util.List;

/**
 *         类功能描述：AH对照报文
 */
public class AhStockQuery extends QuoteMessage {
    /** 功能号*/
    public static final int PROTOCOL_ID = 5005;
    /**
     * Filled only by parse; getCount and setIndex need a parsed instance.
     */
    private List<CodeEntry> entries;

    /**
     * Null until setIndex is called; every getter below reads it without a check, so select an
     * index first.
     */
    private CodeEntry current;

    //本地请求对象
    private ShortPair pair;

    /**<br>
     * 构造空<code>AhStockQuery</code>报文。
     */
    public AhStockQuery() {
        super(109, PROTOCOL_ID, PROTOCOL_ID);
        pair = new ShortPair();
        setRequestHeader(pair);
    }

    /**<br>
     * 使用给定的字节数组进行解析构造<code>AhStockQuery</code>报文。
     * @param src 解析用的源字节数组
     */
    public AhStockQuery(byte src[]) {
        super(src);
        setFunctionId(PROTOCOL_ID);
        parse(src);
    }

    /**<br>
      * 使用给定的字节数组构造<code>AhStockQuery</code>报文。
      * @param src 解析用的源字节数组
      * @return 成功返回true，失败返回false。可以通过调用getLastError()方法获取出错详细信息
      */
    @Override
    public boolean parse(byte[] src) {
        try {
            entries = new CodeListResponse(src).getEntries();
            // The scale is refreshed after the entries are replaced, so it follows the new data.
            refreshScale();
            return true;
        } catch (Exception e) {
            setErrorInfo("AH\u5bf9\u7167\u62a5\u6587\u89e3\u5305\u5931\u8d25\uff01");
            e.printStackTrace();
            return false;
        }
    }//the end of the parse.

    /**<br>
      * 设置第一个请求参数
      * @param market
      */
    public void setFirst(short market) {
        pair.setFirst(market);
    }//the end of the setFirst.

    /**<br>
      * 设置第二个请求参数
      * @param second
      */
    public void setSecond(short second) {
        pair.setSecond(second);
    }//the end of the setSecond.

    /**<br>
      * 当前码表本地代码
      * @return　当前码表对应的代码
      */
    public CodeInfo getCodeInfo() {
        return current.getCode();
    }//the end of the getCodeInfo

    /**<br>
      * 获得名字
      * @return 品种名字。
      */
    public String getName() {
        return current.getName();
    }//the end of the getName

    /**<br>
      * 结束时间
      * @return 结束时间。
      */
    public int getEndTime() {
        return current.getEndTime();
    }//the end of the getEndTime

    /**<br>
      * 开始时间
      * @return　开始时间
      */
    public int getStartTime() {
        return current.getStartTime();
    }//the end of the getStartTime

    /**<br>
      * 对应代码
      * @return 返回当前码表项的对应代码对象。
      */
    public CodeInfo getRelatedCode() {
        return current.getRelatedCode();
    }//the end of the getRelatedCode

    /**<br>
      * 对应名称
      * @return 返回当前码表项的对应名称。
      */
    public String getRelatedName() {
        return current.getRelatedName();
    }//the end of the getRelatedName

    /**<br>
      * 返回品种状态
      * @return 品种状态。
      */
    public int getStatus() {
        return current.getStatus();
    }//the end of the getStatus

    /**<br>
      * 返回品种类型
      * @return 品种类型。
      */
    public int getType() {
        return current.getType();
    }//the end of the getType

    /**<br>
      * 返回标志位
      * @return　标志位
      */
    public int getFlags() {
        return current.getFlags();
    }//the end of the getFlags

    /**
     * A股现价原始值（未除价格单位）：记录中A股名称后的第二个整数，与AhPremiumInfo一样昨收在前、现价在后。
     */
    public int getANewPrice() {
        return current.getEndTime();
    }

    /**
     * H股现价原始值（未除价格单位）：记录中H股名称后的第二个整数。
     */
    public int getHNewPrice() {
        return current.getStatus();
    }

    /** A股现价，已除当前价格单位。 */
    public float getNewPrice() {
        return getANewPrice() / scale;
    }

    /** H股现价，按对应代码类型的价格单位换算；无对应明细时用当前价格单位。 */
    public float getHkNewPrice() {
        CodeInfo code = getRelatedCode();
        SecurityDetail detail = code == null || BusiConfig.getInstance() == null ? null
                : BusiConfig.getInstance().getSecurityDetail(code.getCodeType());
        return getHNewPrice() / (detail != null ? (float) detail.status : scale);
    }

    /**<br>
      * 设置当前品种。
      * @param index 品种索引。
      */
    @Override
    public void setIndex(int index) {
        // The index must lie within entries. The scale is reset only when the entry has a code and
        // a detail exists for its code type.
        current = entries.get(index);

        CodeInfo code = current.getCode();
        // If no BusiConfig has been parsed yet, or no detail matches the code type, scale keeps
        // its previous value.
        if (code != null && BusiConfig.getInstance() != null) {
            SecurityDetail detail = BusiConfig.getInstance().getSecurityDetail((code.getCodeType()));

            if (detail != null) {
                this.scale = detail.status;
            }//the end of the if.
        }//the end of the if.
    }//the end of the setIndex

    @Override
    public int getCount() {
        // Needs a parsed instance, since entries is null before parse.
        return entries.size();
    }//the end of the getCount

    @Override
    public Object getPacket() {
        return entries;
    }
}//the end of the AhStockQuery
