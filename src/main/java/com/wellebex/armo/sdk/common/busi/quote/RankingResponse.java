package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.sector.SectorEntry;
import com.wellebex.armo.quote.sector.SectorListResponse;
import com.wellebex.armo.quote.sector.SectorRequest;

import java.text.DecimalFormat;
import java.util.List;

/**
 * <p>Title: 综合排名查询应答类</p>
 *
 */
public class RankingResponse extends QuoteMessage {
    //综合排名查询请求号
    public static final int PROTOCOL_ID = 5003;

    public static final short FIELD_ID_1 = 10057;
    public static final short FIELD_ID_2 = 10060;
    public static final short FIELD_ID_3 = 10067;
    public static final short FIELD_ID_4 = 10068;

    public static final short FIELD_ID_5 = 10070;
    public static final short FIELD_ID_6 = 10071;

    /**
     * Null until a parse succeeds, so getCount, setIndex and getPacket depend on a decoded
     * response.
     */
    private List<SectorEntry> items;
    private SectorEntry currentItem;
    private CodeInfo currentCode;
    private DecimalFormat priceFormat = BusiConfig.decimalFormat;
    //综合排名报文Message
    private SectorRequest ranking;

    /**
     * 综合排名应答类的构造函数
     */
    public RankingResponse() {
        super(109, PROTOCOL_ID, PROTOCOL_ID);
        // Only this constructor creates ranking; initRequest, addField, removeField and
        // toggleField need it.
        ranking = new SectorRequest();
        setRequestHeader(ranking);
    }

    /**
     * 综合排名应答类的构造函数
     * @param initData 应答的二进制数据包
     */
    public RankingResponse(byte[] initData) {
        super(initData);
        parse(initData);
    }

    @Override
    public boolean parse(byte[] dataBytes) {
        try {
            packet = new SectorListResponse(dataBytes);
            items = ((SectorListResponse)packet).getSectors();

            refreshScale();

            return true;
        } catch (Exception ex) {
            setErrorInfo("综合排名报文解包失败！");
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * 初始化综合排名请求
     * @param id 综合排名请求编号
     */
    public void initRequest(int id) {
        ranking.setId(id);
    }

    /**
     * 添加请求字段
     * @param newField 请求字段NO
     */
    public void addField(short newField) {
        ranking.setFlags(newField);
    }

    /**
     * 移除请求字段
     * @param removeField 请求字段NO
     */
    public void removeField(short removeField) {
        ranking.setMode(removeField);
    }

    /**
     * 切换请求字段
     * @param toggleField 请求字段NO
     */
    public void toggleField(short toggleField) {
        ranking.setLevel(toggleField);
    }

    /* (non-Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.QuotePacket#getCount()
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
            // index must be in range. The format and scale are refreshed from this row's code;
            // when the code, the market cache or its market is missing, the values from an earlier
            // row remain.
            currentItem = items.get(index);
            //更新基础信息
            currentCode = currentItem.getInfo();
            if (currentCode != null )
                priceFormat = BusiConfig.getFormat(currentCode);
            if (currentCode != null && BusiConfig.getInstance() != null &&
                BusiConfig.getInstance().getSecurityDetail(currentCode.getCodeType()) != null)
                scale = BusiConfig.getInstance().getSecurityDetail(currentCode.getCodeType()).status;

    }


    /* (non-Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.QuotePacket#getPacket()
     */
    @Override
    public Object getPacket() {
        return items;
    }
    //综合排名查询结果的名称
    public String getName() {
        return currentItem.getName();
    }
    //综合排名查询结果的基础信息
    public CodeInfo getCodeInfo() {
        return currentItem.getInfo();
    }
    //综合排名查询结果的最新价
    public float getLatestPrice() {
        // scale is re-read from the market cache on every call, falling back to the last value
        // when the cache or market is absent.
        if (BusiConfig.getInstance() != null && getCodeInfo() != null &&
            BusiConfig.getInstance().getSecurityDetail(getCodeInfo().getCodeType()) != null)
            scale = BusiConfig.getInstance().getSecurityDetail(getCodeInfo().getCodeType()).status;
        return currentItem.getRank() / scale;
    }
    //综合排名查询结果的最新价格式化字符串
    public String formatLatestPrice() {
        // Uses the priceFormat chosen by the most recent setIndex.
        return priceFormat.format(getLatestPrice());
    }
    //综合排名查询结果对应的涨幅
    public float getChangeRatio() {
        if (BusiConfig.getInstance() != null && getCodeInfo() != null &&
            BusiConfig.getInstance().getSecurityDetail(getCodeInfo().getCodeType()) != null)
            scale = BusiConfig.getInstance().getSecurityDetail(getCodeInfo().getCodeType()).status;
        return currentItem.getWeight() / scale;
    }
    //综合排名查询结果对应的涨幅格式化字符串
    public String formatChangeRatio() {
        return priceFormat.format(getChangeRatio());
    }
    //综合排名查询结果对应的成交量
    public long getVolume() {
        return currentItem.getLevel();
    }
    //综合排名查询结果对应的成交量格式化字符串
    public String formatVolume() {
        // Plain decimal text with no grouping or scaling.
        return getVolume() + "";
    }

}
