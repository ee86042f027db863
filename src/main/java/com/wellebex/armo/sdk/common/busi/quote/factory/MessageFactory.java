/*
 * Turns a received reply buffer into the matching quote message by reading its function id and
 * dispatching to a constructor that parses the bytes. Many replies come as a base id plus a
 * variant with a higher leading digit, such as 0x020f and 0x120f, and both map to the same class.
 * Unknown ids and any exception thrown while reading or constructing yield null.
 */
package com.wellebex.armo.sdk.common.busi.quote.factory;

import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.quote.FundFlowMessage;
import com.wellebex.armo.sdk.common.busi.quote.HistoryMinuteResponse;
import com.wellebex.armo.sdk.common.busi.quote.IndicatorSeries;
import com.wellebex.armo.sdk.common.busi.quote.LeadingIndexData;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMessage;
import com.wellebex.armo.sdk.common.busi.quote.PushQuote;
import com.wellebex.armo.sdk.common.busi.quote.SortedQuote;
import com.wellebex.armo.sdk.common.busi.quote.TradeDetailResponse;
import com.wellebex.armo.sdk.common.busi.quote.StockTimeShareData;
import com.wellebex.armo.sdk.common.busi.quote.PriceLimitPacket;
import com.wellebex.armo.sdk.common.busi.quote.SimplifiedAdjustData;
import com.wellebex.armo.sdk.common.busi.quote.HoldMoneyAdapter;
import com.wellebex.armo.sdk.common.busi.quote.TradeDetailExtPacket;
import com.wellebex.armo.sdk.common.busi.quote.IndexTrendData;
import com.wellebex.armo.sdk.common.busi.quote.AhStockQuery;
import com.wellebex.armo.sdk.common.busi.quote.QuantityPriceSeries;
import com.wellebex.armo.sdk.common.busi.quote.DdxQueryPacket;
import com.wellebex.armo.sdk.common.busi.quote.DepthBoardPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSnapshot;
import com.wellebex.armo.sdk.common.busi.quote.RankingResponse;
import com.wellebex.armo.sdk.common.busi.quote.RealtimeMessage;
import com.wellebex.armo.sdk.common.busi.quote.StockTimeSharePacket;
import com.wellebex.armo.sdk.common.busi.quote.TradeDetailData;
import com.wellebex.armo.sdk.common.busi.quote.TradeDetailPacket;
import com.wellebex.armo.sdk.common.busi.quote.WarrantQuoteData;
import com.wellebex.armo.sdk.common.busi.quote.dividend.DividendSource;
import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.armo.t2sdk.codec.LittleEndian;

/**
 * 功能描述:[根据接收报文构建指定的行情生成类]
 */
public class MessageFactory {

    /**
     * 功能描述:生成行情对应的报文实体
     * @param buffer
     * @return 未知功能号或解析异常时返回null
     */
    public static QuoteMessage createMessage(byte[] buffer) {

    	QuoteMessage message = null;

    	try{
	    	// The id is the first two bytes read as an unsigned little-endian short, so a buffer
	    	// starting 0x0f 0x12 gives 0x120f and builds a RealtimeMessage.
	    	int functionId = LittleEndian.readUnsignedShort(buffer, 0);
	    	switch(functionId){
	    	case 0x0065: message = new PushQuote(buffer); break;
	    	//资金流向
	    	case 0x0069: message = new FundFlowMessage(buffer); break;
	    	case 0x0201: message = new QuoteSnapshot(buffer); break;
	    	case 0x0203: message = new SortedQuote(buffer); break;
	    	case 0x020f:
	    	case 0x120f: message = new RealtimeMessage(buffer); break;
	    	case 0x021a: message = new TradeDetailResponse(buffer); break;
	    	case 0x0301:
	    	case 0x1301: message = new StockTimeShareData(buffer); break;
	    	case 0x0304:
	    	// Both the 0x0304 and 0x030b families build the same time-share packet class.
	    	case 0x1304: message = new StockTimeSharePacket(buffer) ; break;
	    	case 0x030b:
	    	case 0x130b: message = new StockTimeSharePacket(buffer); break;
	    	case 0x0402: message = new IndicatorSeries(buffer); break;
	    	case 0x040b: message = new PriceLimitPacket(buffer); break;
	    	case 0x040d: message = new SimplifiedAdjustData(buffer); break;
	    	case 0x040f:
	    	case 0x140f: message = new StockQuote(buffer); break;
	    	case 0x0411: message = new HoldMoneyAdapter(buffer); break;
	    	case 0x0601:
	    	case 0x1601: message = new TradeDetailPacket(buffer) ; break;
	    	case 0x0603:
	    	case 0x1603: message = new TradeDetailData(buffer) ; break;
	    	case 0x060c:
	    	case 0x160c: message = new HistoryMinuteResponse(buffer); break;
	    	case 0x0612:
	    	case 0x1612: message = new TradeDetailExtPacket(buffer); break;
	    	case 0x0702:
	    	case 0x1702: message = new IndexTrendData(buffer); break;
	    	// Ranking replies arrive under 0x138b as well as 0x1393 and 0x2393.
	    	case 0x138b: message = new RankingResponse(buffer); break;
	    	case 0x138d: message = new AhStockQuery(buffer); break;
	    	// The configuration reply is itself a message, built like the quote types.
	    	case 0x138e: message = new BusiConfig(buffer); break;
	    	case 0x138f: message = new QuantityPriceSeries(buffer); break;
	    	case 0x1390: message = new DdxQueryPacket(buffer); break;
	    	case 0x1391:
	    	case 0x2391: message = new LeadingIndexData(buffer); break;
	    	case 0x1392: message = new DepthBoardPacket(buffer); break;
	    	case 0x1393:
	    	case 0x2393: message = new RankingResponse(buffer); break;
	    	case 0x1394:
	    	case 0x2394: message = new WarrantQuoteData(buffer); break;
	    	case 0x1396: message = new DividendSource(buffer); break;
	    	}

    	}catch(Exception ex){
    		// The stack trace is printed and null returned. Constructors such as those of
    		// FundFlowMessage and RealtimeMessage catch their own parse failures, so a non-null
    		// message may still carry error info.
    		ex.printStackTrace();
    	}
    	// Callers must check for null before use.
    	return message;
    }
}
