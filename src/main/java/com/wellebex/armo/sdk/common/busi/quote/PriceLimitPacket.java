package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.ByteSerializable;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.CodeListPacket;
import com.wellebex.armo.sdk.common.busi.codequery.reply.SecurityDetail;

import java.text.DecimalFormat;
import java.util.List;

/**
 *         类功能描述：昨收精简数据报文: per code the previous close and the up and down price limits.
 */
public class PriceLimitPacket extends QuoteMessage {
    /** 协议ID*/
    public static final int PROTOCOL_ID = 1035;
    /**
     * Set only by parse; getCount and setIndex need a parsed instance.
     */
    private List<CodeListPacket.CodeEntry> entries;

    //本地代码对象
    private CodeInfo codeInfo;
    //当前数据项
    private CodeListPacket.CodeEntry current;
    /**
     * A default format used until applyCode replaces it with one based on the code's precision.
     */
    private DecimalFormat format = new DecimalFormat();

    /**<br>
     * 构造空<code>PriceLimitPacket</code>报文。
     */
    public PriceLimitPacket() {
        super(109, PROTOCOL_ID, PROTOCOL_ID);
    }

    /**<br>
     * 使用给定的字节数组进行解析构造<code>PriceLimitPacket</code>报文。
     * @param src 解析用的源字节数组
     */
    public PriceLimitPacket(byte src[]) {
        super(src);
        setFunctionId(PROTOCOL_ID);
        parse(src);
    }

    /**<br>
      * 使用给定的字节数组构造<code>PriceLimitPacket</code>报文。
      * @param src 解析用的源字节数组
      * @return 成功返回true，失败返回false。可以通过调用getLastError()方法获取出错详细信息
      */
    @Override
    public boolean parse(byte[] src) {
        try {
            packet = new CodeListPacket(src);
            entries = ((CodeListPacket) packet).getEntries();
            // The scale is refreshed after the entries are replaced.
            refreshScale();
            return true;
        } catch (Exception e) {
            setErrorInfo("\u6628\u6536\u7cbe\u7b80\u6570\u636e\u62a5\u6587\u89e3\u5305\u5931\u8d25\uff01");
            e.printStackTrace();
            return false;
        }
    }//the end of parse.

    //请求方法
    /**<br>
      * 设置请求代码。
      * @param codes :　对应的品种代码集合。
      */
    public void addCodes(List<CodeInfo> codes) {
        if (codes == null)
            return;
        // Each code is passed to setRequestHeader in turn; unlike addCode, setRequestCode is not
        // called here.
        for (CodeInfo code : codes)
            setRequestHeader((ByteSerializable) code);
    }//add the end

    public void addCode(CodeInfo code) {
        if (code == null)
            return;
        setRequestHeader((ByteSerializable) code);
        setRequestCode(code);
    }//add the end

    @Override
    public int getCount() {
        return entries.size();
    }//the end of the getCount

    @Override
    public Object getPacket() {
        return entries;
    }

    @Override
    public void setIndex(int index) {
        // The index must lie within entries. scale changes only when the entry, the config, the
        // entry's code and a matching detail all exist.
        current = entries.get(index);
        if (current == null)
            return;
        if (BusiConfig.getInstance() == null)
            return;
        if (current.codeInfo == null)
            return;
        SecurityDetail detail = BusiConfig.getInstance().getSecurityDetail(current.codeInfo.getCodeType());
        if (detail != null)
            scale = detail.status;
    }//the end of the setIndex

    /**<br>
      * 获取设置的本地对象。
      * @return 本地代码对象。
      */
    public CodeInfo getCodeInfo() {
        return codeInfo;
    }

    public boolean matchesCode(CodeInfo codeinfo) {
        codeInfo = codeinfo;
        if (codeinfo != null) {
            // current may be null when no entry matches, yet true is still returned; the value
            // getters then give 0.
            current = ((CodeListPacket) packet).findEntry(codeinfo);
            // The format is replaced on every non-null call, whether or not an entry was found.
            format = BusiConfig.getFormat(codeinfo);
            return true;
        }
        return false;
    }//the end of the matchesCode

    /**<br>
      * 返回第一项数值
      * @return　按比例换算后的数值
      */
    public float getPrevClosePrice() {
        if (current == null)
            return 0;
        // Divided by the scale set through setIndex or refreshScale; returns 0 when no entry is
        // selected.
        return current.getFirstValue() / scale;
    }//the end of the getPrevClosePrice

    /**<br>
      * 返回第一项数值的格式化字符串。
      * @return　格式化字符串
      */
    public String formatPrevClosePrice() {
        return format.format(getPrevClosePrice());
    }//the end of the formatPrevClosePrice

    /**<br>
      * 返回第三项数值
      * @return 按比例换算后的数值
      */
    public float getUpLimit() {
        if (current == null)
            return 0;
        return current.getThirdValue() / scale;
    }//the end of the getUpLimit

    /**<br>
      * 返回第三项数值的格式化字符串
      * @return 格式化字符串
      */
    public String getUpLimitValue() {
        return format.format(getUpLimit());
    }//the end of the getUpLimitValue

    /**<br>
      * 返回第四项数值
      * @return 按比例换算后的数值
      */
    public float getDownLimit() {
        if (current == null)
            return 0;
        return current.getFourthValue() / scale;
    }//the end of the getDownLimit

    /**<br>
      * 返回第四项数值的格式化字符串
      * @return 格式化字符串
      */
    public String getDownLimitValue() {
        return format.format(getDownLimit());
    }//the end of the getDownLimitValue

    public int getSecondValue() {
        // The second value is returned raw, without dividing by scale.
        return current == null ? 0 : current.secondValue;
    }//the end of the getSecondValue

    /**<br>
      * 返回第二项数值的字符串
      * @return  数值字符串
      */
    public String formatSecondValue() {
        // A plain integer string; the decimal format is not applied.
        return getSecondValue() + "";
    }//the end of the formatSecondValue
}//the end of the PriceLimitPacket
