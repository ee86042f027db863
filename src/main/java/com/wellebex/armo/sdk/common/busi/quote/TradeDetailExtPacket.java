/*
 * Requests a trade-detail list for one security under function id 1554 and reads the reply. The
 * no-arg constructor installs a RequestHeader that selectCode and the sort and filter setters
 * write into. parse stores the TradeDetailList's entries in details, and setIndex picks the
 * currentItem that every getter reads. setIndex must therefore be called before any getter. The
 * TradeDataSource getters map to TradeDetail fields as coded; for example, getLatestPrice reads
 * getTime and getPrecision reads getCode.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.tick.TradeDetail;
import com.wellebex.armo.sdk.common.busi.market.bean.RequestHeader;
import com.wellebex.armo.sdk.common.busi.market.bean.TradeDetailList;
import com.wellebex.armo.sdk.common.config.AppContext;

import java.util.ArrayList;
import java.util.List;

public class TradeDetailExtPacket extends QuoteMessage implements TradeDataSource {
	
	public static final int PACKET_TYPE = 1554;
	
	private RequestHeader summary;
	private TradeDetailList detailParser;
	
	protected TradeDetail currentItem;
	
	protected List<TradeDetail> details = new ArrayList<TradeDetail>();
	
	public TradeDetailExtPacket() {
		super(109, PACKET_TYPE, PACKET_TYPE);
		
		summary = new RequestHeader();
		// summary exists only after this constructor; after the byte constructor it is null and
		// selectCode and the setters do nothing.
		setRequestHeader(summary); // 初始化设置数据区
	}
	
	public TradeDetailExtPacket(byte[] buff) {
		super(buff);
		setFunctionId(PACKET_TYPE);
		parse(buff);
	}

	@Override
	public boolean parse(byte[] buff) {
		boolean valid = false;
		
		try {
			detailParser = new TradeDetailList(buff); // 解析数据包内容
			// This parse does not call refreshScale; the divisor used by the price getters comes
			// from applyCode through applyScale.
			packet = detailParser;
			details = detailParser.getDetails(); // 获取明细列表
			
			valid = true;
		}
		catch (Exception e) {
			setErrorInfo("成交明细报文解包失败！");
			
			e.printStackTrace();
		}
		
		return valid;
	}
	
	public void selectCode(CodeInfo code) {
		if (summary != null) {
			// 将证券代码加入到数据区
			summary.setCodeInfo(code);
			
			// 特定市场下的特定证券类型使用另一数据包类型
			if (request != null) {
				// In market type 64, codes whose 0xff00 byte is 4352, 4608 or 4864 switch to 5650.
				// Unlike TradeDetailPacket, no setRequestCode call is made here.
				if (AppContext.getInstance().getMarketType() == 64) {
					int codeType = (code.getCodeType() & 0x0000ff00);
					if ((codeType == 4352) || (codeType == 4608) || (codeType == 4864)) {
						setFunctionId(5650);
						setRequestType(5650);
					}
				}
			}
		}
	}
	
	public void setSortKey(short key) {
		if (summary != null) {
			summary.setFirstValue(key);
		}
	}
	
	public void setSortOrder(short order) {
		if (summary != null) {
			summary.setSecondValue(order);
		}
	}
	
	public void setFilterKey(short key) {
		if (summary != null) {
			summary.setThirdValue(key);
		}
	}

	@Override
	public int getCount() {
		// details starts as an empty list, so the count is 0 before any parse, and a failed parse
		// keeps the previous list.
		return details.size();
	}

	@Override
	public void setIndex(int index) {
		// There is no bounds check; an index outside the list throws IndexOutOfBoundsException
		// from List.get.
		currentItem = details.get(index);
	}

	@Override
	public boolean applyCode(CodeInfo code) {
		if (code != null) {
			applyScale(code);
			
			return true;
		}
		
		return false;
	}

	@Override
	public short getPrecision() {
		return currentItem.getCode();
	}

	public byte getTradeFlag() {
		return currentItem.getType();
	}
	
	public byte getSideFlag() {
		return currentItem.getFlag();
	}
	
	@Override
	public float getLatestPrice() {
		// Raw integer field divided by the scale set through applyCode.
		return currentItem.getTime() / scale;
	}

	@Override
	public long getVolume() {
		return currentItem.getVolume();
	}

	@Override
	public float getAvgPrice() {
		return currentItem.getAmount() / scale;
	}

	@Override
	public float getPreClose() {
		return currentItem.getPrice() / scale;
	}

	@Override
	public long getTotalAmount() {
		// Returns the record's count field unscaled.
		return currentItem.getCount();
	}
	
}
