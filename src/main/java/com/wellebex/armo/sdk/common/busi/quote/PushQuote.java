package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.PacketBase;
import com.wellebex.armo.quote.packets.ExtendedQuoteGroup;
import com.wellebex.armo.quote.packets.ExtendedQuoteRecord;
import com.wellebex.armo.quote.packets.QuoteGroup;
import com.wellebex.armo.quote.packets.QuoteRecord;
import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.t2sdk.codec.BigEndian;

import java.util.ArrayList;
import java.util.Iterator;

/**<br>
 *         主推行情报文。<br>
 */
public class PushQuote extends RealtimeMessage {
    /** 主推报文*/
    public static final int TYPE_PUSH = 101;

    /**<br>
     * 使用给定的字节数组构造<code>PushQuote</code>报文。
     * @param src 解析用的源字节数组
     */
    public PushQuote(byte src[]) {
        // Push messages get function id TYPE_PUSH and are decoded at once; there is no empty
        // constructor for building a request.
        super(src);
        setFunctionId(TYPE_PUSH);
        parse(src);
    }

    /**<br>
      * 使用给定的字节数组构造<code>PushQuote</code>报文。
      * @param src 解析用的源字节数组
      * @return 成功返回true，失败返回false。可以通过调用getLastError()方法获取出错详细信息
      */
    @Override
    public boolean parse(byte[] src) {
        boolean flag = false;
        if (null == src)
            return flag;

        // A bare PacketBase whose header ends up holding the code of the last record parsed below.
        packet = new PacketBase(0);
        //返回的个数
        short count = BigEndian.readShortLittleEndian(src, 4);

        // A negative count from the message is treated as zero, giving an empty item list and a
        // true result.
        count = count > 0 ? count : 0;

        items = new ArrayList(count);
        // Records start at offset 6, right after the 2-byte count read at offset 4. For example,
        // with count 2 the second record starts at 6 plus the length of the first.
        int pos = 6;
        for (int i = 0; i < count; i++) {
            try {
                QuoteRecord qgroup;
                // In mode 64 the extended record layout is read. Each layout moves pos forward by
                // its own getLength, so the two must not be mixed within one message.
                if (AppContext.getInstance().getMarketType() == 64) {
                    qgroup = new ExtendedQuoteRecord(src, pos);
                } else {
                    qgroup = new QuoteRecord(src, pos);
                }
                packet.getHeader().setCodeInfo(qgroup.getCodeInfo()); //添加本地代码项
                pos += qgroup.getLength();
                items.add(qgroup);
            } catch (Exception e) {
                // One bad record stops the whole parse with false; records already added stay in
                // items and in the header.
                setErrorInfo("\u4e3b\u63a8\u6570\u636e\u89e3\u6790\u5931\u8d25\uff01");
                return false;
            }
        }//the end of the for.
        flag = true;
        return flag;
    }//the end of the parse.

    /**<br>
      * 使用给定的字节数组构造<code>PushQuote</code>报文实时行情数据。<br>
      * @param src 解析用的源字节数组
      * @return 成功返回true，失败返回false。可以通过调用getLastError()方法获取出错详细信息
      */
    private boolean parseRealtime(byte[] src) {
        try {
            // Items are replaced before refreshScale runs, so the scale follows the new data.
            packet = new ExtendedQuoteGroup(src);
            items = ((QuoteGroup) packet).getItems();
            refreshScale();
            return true;
        } catch (Exception e) {
            setErrorInfo("\u5b9e\u65f6\u6570\u636e\u62a5\u6587\u89e3\u5305\u5931\u8d25\uff01");
            e.printStackTrace();
            return false;
        }
    }//the end of the parseRealtime.

    @Override
    public boolean loadCode(CodeInfo codeinfo) {
        // codeInfo is stored before any check, so a null or unmatched code still replaces it.
        codeInfo = codeinfo;
        if (codeinfo == null)
            return false;
        if (items == null)
            return false;
        Iterator it = items.iterator();
        while (it.hasNext()) {
            QuoteRecord pcode = (QuoteRecord) it.next();
            // This matches on full CodeInfo equality, unlike containsCode and findRecord, which
            // compare only the code string.
            if (pcode.getCodeInfo().equals(codeinfo)) {
                currentItem = pcode;
                currentData = currentItem.getBase();
                timeData = currentItem.getDetail();

                decimalFormat = BusiConfig.getFormat(codeinfo);
                // The scale is applied after the format is set, and only when a record matches.
                applyScale(codeinfo);

                return true;
            }//the end of the if.
        }//the end of the while.

        return false;
    }//the end of the loadCode

    /**<br>
      * 根据品种代码判断主推中是否包含此品种。
      * @param code 本地代码对象
      * @return 主推中包含此品种返回true；反之返回false。
      */
    public boolean containsCode(CodeInfo code) {
        if (code == null)
            return false;
        if (items == null)
            return false;
        Iterator it = items.iterator();
        while (it.hasNext()) {
            QuoteRecord pcode = (QuoteRecord) it.next();
            //只比较品种代码
            if (pcode.getCodeInfo().getCode().equals(code.getCode())) {
                return true;
            }//the end of the if.
        }//the end of the while.

        return false;
    }//the end of the containsCode

    /**<br>
      * 根据品种代码查找在主推中找到对应的品种
      * @param code 本地代码对象
      * @return code对应的品种。由于匹配时只匹配品种，忽略市场，所以调用方需要特别注意。
      */
    public QuoteRecord findRecord(CodeInfo code) {
        if (code == null)
            return null;
        if (items == null)
            return null;
        Iterator it = items.iterator();
        while (it.hasNext()) {
            QuoteRecord pcode = (QuoteRecord) it.next();
            // The first record with the same code string wins, so a record from another market
            // with that code can be returned.
            if (pcode.getCodeInfo().getCode().equals(code.getCode())) {
                return pcode;
            }//the end of the if.
        }//the end of the while.

        return null;
    }//the end of the findRecord.

    @Override
    public int getCount() {
        // Returns 0 while items is null, e.g. when parse returned early on a null source.
        return items == null ? 0 : items.size();
    }//the end of the getCount

    @Override
    public Object getPacket() {
        // Returns the record list, not the placeholder packet built in parse.
        return items;
    }
}//the end of the PushQuote
