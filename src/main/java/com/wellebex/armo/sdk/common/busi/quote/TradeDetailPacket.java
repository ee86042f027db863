/*
 * Requests a trade-detail list for one security under function id 1537, using the security code
 * itself as the request header. In market type 64 the no-arg constructor switches to 5633 for
 * every code; the protected constructor skips that switch. parse stores the parsed details and
 * refreshes the scale. setIndex picks the currentDetail that every getter reads. applyCode sets
 * both the scale and the priceFormat used by the format methods.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.ByteSerializable;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.tick.TradeDetail;
import com.wellebex.armo.quote.tick.TradeDetailParser;
import com.wellebex.armo.sdk.common.config.AppContext;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TradeDetailPacket extends QuoteMessage implements TradeDataSource {
	
	public static final int PACKET_TYPE = 1537;
	
	protected TradeDetail currentDetail;
	
	protected List<TradeDetail> details = new ArrayList<TradeDetail>();
	
	/**
	 * Defaults to the shared format until applyCode replaces it with the code's own format.
	 */
	protected DecimalFormat priceFormat = BusiConfig.decimalFormat;
	
	public TradeDetailPacket() {
		super(109, PACKET_TYPE, PACKET_TYPE);
		
		// 特定市场类型下使用另一数据包类型
		if (AppContext.getInstance().getMarketType() == 64) {
			setFunctionId(5633);
			setRequestType(5633);
		}
	}
	
	protected TradeDetailPacket(int clzType, int reqType, int respType) {
		super(clzType, reqType, respType);
	}
	
	public TradeDetailPacket(byte[] buff) {
		super(buff);
		setFunctionId(PACKET_TYPE);
		parse(buff);
	}

	@Override
	public boolean parse(byte[] buff) {
		boolean valid = false;
		
		try {
			packet = new TradeDetailParser(buff); // 解析数据包内容
			details = ((TradeDetailParser)packet).getDetails(); // 获取明细列表
			// Runs only after the parser is built, so a failed parse keeps the previous details
			// and scale.
			refreshScale(); // 刷新比例因子
			
			valid = true;
		}
		catch (Exception e) {
			setErrorInfo("成交明细报文解包失败！");
			
			e.printStackTrace();
		}
		
		return valid;
	}
	
	public void selectCode(CodeInfo code) {
		if (code != null) {
			// 将证券代码加入到数据区
			setRequestHeader((ByteSerializable) code);
			setRequestCode(code);
		}
	}

	@Override
	public int getCount() {
		return details.size();
	}

	@Override
	public void setIndex(int index) {
		// There is no bounds check; an out-of-range index throws, and getters before any setIndex
		// meet a null currentDetail.
		currentDetail = details.get(index);
	}

	@Override
	public boolean applyCode(CodeInfo code) {
		if (code != null) {
			priceFormat = BusiConfig.getFormat(code);
			applyScale(code);
			
			return true;
		}
		
		return false;
	}

	@Override
	public short getPrecision() {
		return currentDetail.getCode();
	}

	public byte getTradeFlag() {
		return currentDetail.getType();
	}
	
	public byte getSideFlag() {
		return currentDetail.getFlag();
	}
	
	@Override
	public float getLatestPrice() {
		// Example: a raw value of 1234 with scale 100 gives 12.34.
		return currentDetail.getTime() / scale;
	}
	
	public String formatLatestPrice() {
		return priceFormat.format(getLatestPrice());
	}

	@Override
	public long getVolume() {
		return currentDetail.getVolume();
	}
	
	public String formatVolume() {
		// The long volume is formatted with the per-code price format, so it gets that format's
		// decimal places.
		return priceFormat.format(getVolume());
	}

	@Override
	public float getAvgPrice() {
		return currentDetail.getAmount() / scale;
	}
	
	public String formatAvgPrice() {
		return priceFormat.format(getAvgPrice());
	}

	@Override
	public float getPreClose() {
		return currentDetail.getPrice() / scale;
	}
	
	public String formatPreClose() {
		return priceFormat.format(getPreClose());
	}

	@Override
	public long getTotalAmount() {
		return currentDetail.getCount();
	}
	
	public String formatTotalAmount() {
		// Uses the same per-code price format as the prices, applied to the record's unscaled
		// count.
		return priceFormat.format(getTotalAmount());
	}

}
