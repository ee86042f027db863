/*
 * Requests initialization data for one market type and decodes the SecuMarketDataResponse reply.
 * Callers first call fillCrc for each data set; it creates the MarketCRCWithHeader on first use
 * and appends one or more CRC entries. encode then installs it as the request header and
 * serializes the request. The byte-array constructor parses a reply, which getSecuList and
 * getPacket expose.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.initdata.MarketCRC;
import com.wellebex.armo.quote.initdata.MarketCRCWithHeader;
import com.wellebex.armo.quote.initdata.SecuMarketData;
import com.wellebex.armo.quote.initdata.SecuMarketDataResponse;
import com.wellebex.armo.sdk.common.busi.initcache.InitDataManager;

import java.util.List;

public class InitDataResponse extends QuoteMessage {
    //初始化数据协议号
    public static final int PROTOCOL_ID = 5100;

    protected MarketCRCWithHeader initData;
    protected SecuMarketDataResponse dataSet;
    private InitDataManager crcSource;

    /**
     * Set only by the short constructor; on the byte-array path it keeps its default of 0 when
     * parse passes it to SecuMarketDataResponse.
     */
    private short marketType;

    public InitDataResponse(short marketType) {
        super(109, PROTOCOL_ID, PROTOCOL_ID);
        this.marketType = marketType;
    }

    public InitDataResponse(byte[] initSource){
        super(initSource);
        parse(initSource);
    }

    //打包初始化数据请求，失败时返回null
    public byte[] encode() {
        try {
            // encode expects at least one prior fillCrc call; until then initData is null.
            setRequestHeader(initData);
            // Serialization failures are caught below and turned into a null result.
            return super.toBytes();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean parse(byte[] dataBytes) {
        try {
            dataSet = new SecuMarketDataResponse(marketType,dataBytes,0);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public void fillCrc(short set) {
        if (initData == null)
            initData = new MarketCRCWithHeader(marketType);
        // Without a manager instance, the set id is added as it is, with CRC 0 and no expansion.
        crcSource = InitDataManager.getInstance();
        if (crcSource == null)
            initData.addCrc(new MarketCRC(set, 0));
        else {
            // Each of the three listed group ids expands into its subset ids, each with the
            // manager's CRC for it; for example, 0x2000 adds 0x2100, 0x2200 and 0x2300. Any other
            // id is added as itself with its own CRC.
            switch (set) {
                case (short)0x1000:
                    initData.addCrc(new MarketCRC((short)0x1100, crcSource.getCRC2((short)0x1100)));
                    initData.addCrc(new MarketCRC((short)0x1200, crcSource.getCRC2((short)0x1200)));
                    break;
                case (short)0x2000:
                    initData.addCrc(new MarketCRC((short)0x2100, crcSource.getCRC2((short)0x2100)));
                    initData.addCrc(new MarketCRC((short)0x2200, crcSource.getCRC2((short)0x2200)));
                    initData.addCrc(new MarketCRC((short)0x2300, crcSource.getCRC2((short)0x2300)));
                    break;
                case (short)0x4000:
                    initData.addCrc(new MarketCRC((short)0x4100, crcSource.getCRC2((short)0x4100)));
                    initData.addCrc(new MarketCRC((short)0x4200, crcSource.getCRC2((short)0x4200)));
                    initData.addCrc(new MarketCRC((short)0x4300, crcSource.getCRC2((short)0x4300)));
                    initData.addCrc(new MarketCRC((short)0x4500, crcSource.getCRC2((short)0x4500)));
                    break;
                default:
                    initData.addCrc(new MarketCRC(set, crcSource.getCRC2(set)));


            }
        }

    }

    //得到所有的初始化数据
    public List<SecuMarketData> getSecuList() {
      // Returns null until a parse has succeeded.
      return dataSet!=null? dataSet.getMarkets(): null;
    }

    /* (non-Javadoc)
     * @see com.wellebex.armo.sdk.common.busi.quote.QuotePacket#getPacket()
     */
    @Override
    public Object getPacket() {
        return dataSet;
    }

}
