package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.ByteSerializable;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.model.codes.CodeEntry;
import com.wellebex.armo.sdk.common.busi.quote.model.codes.CodeEntryList;

import java.util.List;

/**
 *         类功能描述：简化除权数据报文。
 */
public class SimplifiedAdjustData extends QuoteMessage {
    /** 协议ID*/
    public static final int PROTOCOL_ID = 1037;
    /**
     * Null until a successful parse; findEntry and getEntryCount handle that case.
     */
    private CodeEntryList entryList;

    /**<br>
     * 构造空<code>SimplifiedAdjustData</code>报文。
     */
    public SimplifiedAdjustData() {
        super(109, PROTOCOL_ID, PROTOCOL_ID);
    }

    /**<br>
     * 使用给定的字节数组进行解析构造<code>SimplifiedAdjustData</code>报文。
     * @param src：解析用的源字节数组
     */
    public SimplifiedAdjustData(byte src[]) {
        super(src);
        setFunctionId(PROTOCOL_ID);
        parse(src);
    }

    /**<br>
      * 使用给定的字节数组构造<code>SimplifiedAdjustData</code>报文。
      * @param src 解析用的源字节数组
      * @return 成功返回true，失败返回false。可以通过调用getLastError()方法获取出错详细信息
      */
    @Override
    public boolean parse(byte[] src) {
        try {
            packet = new CodeEntryList(src);
            // entryList and packet refer to the same object after a successful parse.
            entryList = (CodeEntryList) packet;
            // The scale is refreshed only after entryList is set.
            refreshScale();
            return true;
        } catch (Exception e) {
            setErrorInfo("\u7b80\u5316\u9664\u6743\u6570\u636e\u62a5\u6587\u89e3\u5305\u5931\u8d25\uff01");
            e.printStackTrace();
            return false;
        }
    }//the end

    public void addCodes(List<CodeInfo> codes) {
        if (codes == null)
            return;
        // Each code is added in turn through addCode, so the last code becomes the request code.
        for (CodeInfo code : codes)
            addCode(code);
    }//add the end

    public void addCode(CodeInfo code) {
        if (code == null)
            return;
        setRequestHeader((ByteSerializable) code);
        setRequestCode(code);
    }//add the end

    /**<br>
      * 根据本地代码对象，获取对应的除权数据。
      * @param code : 本地代码对象。
      * @return 代码对应的除权数据。无对应的本地代码项存在返回null值。
      */
    public CodeEntry findEntry(CodeInfo code) {
        // Returns null both before a parse and when the code has no entry.
        return (entryList == null) ? null : entryList.findEntry(code);
    }//the end find

    /**<br>
      * 获取除权数据项的个数
      * @return 除权数据项的个数。
      */
    public int getEntryCount() {
        // Returns 0 before a parse; the entry count is narrowed to int.
        return entryList == null ? 0 : (int) (entryList.getEntryCount());
    }//the end getEntryCount.
}//the end of the SimplifiedAdjustData
