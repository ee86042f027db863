/*
 * Sends a sorted-list request and reads back quote entries. The empty constructor registers a
 * CodeListRequest as the request header, and the setters fill in its market, category, sequence,
 * flag, start token and codes. parse turns a reply into a CodeBlockResponse and takes its entries
 * as items. setIndex or loadCode then selects one entry, setting the inherited currentItem,
 * currentData, timeData, codeInfo and decimalFormat that the QuoteSnapshot accessors read.
 * decimalFormat comes from BusiConfig.getFormat, so it reflects the last configuration reply that
 * parsed.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.codelist2.CodeBlockResponse;
import com.wellebex.armo.quote.codelist2.CodeListRequest;

/**<br>
 *         指定排序报文。
 */
public class SortedQuote extends QuoteSnapshot {
    /** 功能号*/
    public static final int PROTOCOL_ID = 515;
    /** 指定排序报文*/
    public static final int SORT_TYPE_1 = 0x2740;
    /** 指定排序报文*/
    public static final int SORT_TYPE_2 = 0x2741;
    /** 指定排序报文*/
    public static final int SORT_TYPE_3 = 0x2742;
    /** 指定排序报文*/
    public static final int SORT_TYPE_4 = 0x2743;
    /** 指定排序报文*/
    public static final int SORT_TYPE_5 = 0x2744;
    /** 指定排序报文*/
    public static final int SORT_TYPE_6 = 0x2745;
    /** 指定排序报文*/
    public static final int SORT_TYPE_7 = 0x2746;
    /** 指定排序报文*/
    public static final int SORT_TYPE_8 = 0x2747;
    /** 指定排序报文*/
    public static final int SORT_TYPE_9 = 0x2748;
    /** 指定排序报文*/
    public static final int SORT_TYPE_10 = 0x2749;
    /** 指定排序报文*/
    public static final int SORT_TYPE_11 = 10059;
    /** 指定排序报文*/
    public static final int SORT_TYPE_12 = 10060;
    /** 指定排序报文*/
    public static final int SORT_TYPE_13 = 10061;
    /** 指定排序报文*/
    public static final int SORT_TYPE_14 = 10062;
    /** 指定排序报文*/
    public static final int SORT_TYPE_15 = 10063;
    /** 指定排序报文*/
    public static final int SORT_TYPE_16 = 10064;
    /** 指定排序报文*/
    public static final int SORT_TYPE_17 = 10065;
    /** 指定排序报文*/
    public static final int SORT_TYPE_18 = 10066;
    /** 指定排序报文*/
    public static final int SORT_TYPE_19 = 10067;
    /** 指定排序报文*/
    public static final int SORT_TYPE_20 = 10068;
    /** 指定排序报文*/
    public static final int SORT_TYPE_21 = 10069;
    /** 指定排序报文*/
    public static final int SORT_TYPE_22 = 10070;
    /** 指定排序报文*/
    public static final int SORT_TYPE_23 = 10071;
    /** 指定排序报文*/
    public static final int SORT_TYPE_24 = 10072;

    /**
     * Exists only on request-side instances; on parsed instances it is null, so the setters below
     * must only be called on objects built with the empty constructor.
     */
    private CodeListRequest listRequest;

    /**<br>
     * 构造空<code>SortedQuote</code>报文。
     */
    public SortedQuote() {
        super(109, PROTOCOL_ID, PROTOCOL_ID);
        listRequest = new CodeListRequest();
        setRequestHeader(listRequest);
    }

    /**<br>
     * 使用给定的字节数组进行解析构造<code>SortedQuote</code>报文。
     * @param src 解析用的源字节数组
     */
    public SortedQuote(byte src[]) {
        // The function id is set before parsing, so it is in place even when parse fails.
        super(src);
        setFunctionId(PROTOCOL_ID);
        parse(src);
    }

    /**<br>
      * 使用给定的字节数组构造<code>SortedQuote</code>报文。
      * @param src 解析用的源字节数组
      * @return 成功返回true，失败返回false。可以通过调用getLastError()方法获取出错详细信息
      */
    @Override
    public boolean parse(byte[] src) {
        try {
            // items and packet are only set if construction succeeds; after a failure, setIndex
            // and loadCode have no entries to read.
            packet = new CodeBlockResponse(src);
            items = ((CodeBlockResponse) packet).getEntries();
            return true;
        } catch (Exception e) {
            setErrorInfo("\u6307\u5b9a\u6392\u5e8f\u62a5\u6587\u89e3\u5305\u5931\u8d25\uff01");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 设定当前码表项索引
     * @param index 码表项索引
     */
    @Override
    public void setIndex(int index) {
        // index must be in the range 0 to items.size() - 1 of a parsed reply.
        currentItem = items.get(index);
        timeData = currentItem.getDetail();
        currentData = currentItem.getBase();
        codeInfo = currentItem.getCodeInfo();
        // An entry without a code keeps the previous decimalFormat.
        if (codeInfo != null) {
            decimalFormat = BusiConfig.getFormat(codeInfo);
        }
    }

    @Override
    public boolean loadCode(CodeInfo codeinfo) {
        // codeInfo is set before the null check, so passing null clears it and returns false.
        codeInfo = codeinfo;
        if (codeinfo != null) {
            try {
                // Any exception from the lookup or from reading the entry returns false, and
                // currentItem may already have been replaced by then.
                currentItem = ((CodeBlockResponse) packet).findEntry(codeinfo);
                currentData = currentItem.getBase();
                timeData = currentItem.getDetail();
                decimalFormat = BusiConfig.getFormat(codeinfo);
                return true;
            } catch (Exception ex) {
                return false;
            }
        }
        return false;
    }

    /**<br>设置请求市场
      * @param market 市场类型
      */
    public void setMarket(short market) {
        // Each setter writes straight into listRequest, the object registered as the request
        // header.
        listRequest.setMarket(market);
    }

    /**<br>设置请求类型
      * @param ctype 类别
      */
    public void setCategory(short ctype) {
        listRequest.setCategory(ctype);
    }

    /**<br>设置请求序号
      * @param sequence 序号
      */
    public void setSequence(short sequence) {
        listRequest.setSequence(sequence);
    }

    /**<br>设置功能标识
      * @param func 功能标识
      */
    public void setFlag(byte func) {
        listRequest.setFlag(func);
    }

    /**<br>
      * 设置开始位置标识
      * @param token 开始位置
      */
    public void setToken(int token) {
        listRequest.setToken(token);
    }

    /**<br>
      * 请求代码
      * @param codeInfo 本地代码对象
      */
    public void addCode(CodeInfo codeInfo) {
        listRequest.addCode(codeInfo);
    }

}//the end of SortedQuote
