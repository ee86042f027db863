/*
 * Holds one security's intraday time-share points, parsed from a snapshot packet or appended from
 * live quotes, and derives display values from them. Each PriceVolItem stores an integer price in
 * scale units and a cumulative volume, so a point's own volume is its difference from the previous
 * point, and prices are divided by scale on output. parse and each append rebuild avgPrices, a
 * running volume-weighted average parallel to quoteRecords. Getters read the point at the
 * inherited index and give 0 when it is out of range.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.snapshot.PriceVolExtItem;
import com.wellebex.armo.quote.snapshot.PriceVolItem;
import com.wellebex.armo.quote.snapshot.SnapshotDetail;
import com.wellebex.armo.sdk.common.busi.check.PriceChecker;
import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.sdk.common.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

public class StockTimeShareData extends TimeShareBase {
	
	public static final int PACKET_TYPE = 769;
	
	private List<PriceVolItem> quoteRecords = new ArrayList<PriceVolItem>();
	
	/**
	 * Parallel to quoteRecords by position and already divided by scale.
	 */
	protected List<Float> avgPrices = new ArrayList<Float>();
	
	public StockTimeShareData() {
		super(109, PACKET_TYPE, PACKET_TYPE);
	}
	
	public StockTimeShareData(int clzType, int reqType, int respType) {
		super(clzType, reqType, respType);
	}
	
	public StockTimeShareData(byte[] buff) {
		super(buff);
		setFunctionId(PACKET_TYPE);
		parse(buff);
	}

	@Override
	public boolean parse(byte[] buff) {
		boolean valid = false;
		
		try {
			// scale is refreshed before computeAvgPrices, which divides by it; an exception
			// partway leaves the fields assigned so far in place and returns false.
			packet = new SnapshotDetail(buff); // 解析数据包内容
			refreshScale(); // 刷新比例因子
			currentData = ((SnapshotDetail)packet).getInfo(); // 填充证券信息区域
			timeData = ((SnapshotDetail)packet).getHeader5(); // 填充头信息
			setRecords(((SnapshotDetail)packet).getItems()); // 填充数据列表
			
			computeAvgPrices(); // 计算均价数据列表
			
			valid = true;
		}
		catch (Exception e) {
			setErrorInfo("普通股票分时报文解包失败！");
			
			e.printStackTrace();
		}
		
		return valid;
	}
	
	public void setRecords(List<PriceVolItem> records) {
		this.quoteRecords = records;
	}
	
	/**
	 * 根据分时明细计算均价线
	 *
	 * 每个点的均价为截至此点的累计成交额除以累计成交量
	 */
	protected void computeAvgPrices() {
		avgPrices = new ArrayList<Float>();
		
		long totalVolume = 0;
		float totalAmount = 0;
		
		for (int i = 0; i < getCount(); i ++) {
			PriceVolItem item = quoteRecords.get(i);
			
			// 该点的前一点，首位时为null
			PriceVolItem last = null;
			if (i != 0) {
				last = quoteRecords.get(i - 1);
			}
			
			// 该点的总成交量
			long actVolume = item.getVolume();
			
			// 价格为0时，用前一点的价格代替
			float actClose = item.getPrice();
			// A zero price takes the previous record's price, which the previous pass has already
			// patched, and is written back into the record so later getters see it; the first
			// record keeps 0.
			if (actClose == 0) {
				if (i != 0) {
					actClose = quoteRecords.get(i - 1).getPrice();
				}
				
				item = quoteRecords.get(i);
				item.setPrice((int)actClose);
				item.setVolume(actVolume);
				
				quoteRecords.set(i, item);
			}
			
			// 非首点的成交量为其总成交量与前一点总成交量之差
			if (last != null) {
				long lastVolume = last.getVolume();
				// A record with zero cumulative volume contributes 0 instead of a negative
				// difference from the previous record.
				if (actVolume == 0) {
					actVolume = 0;
				}
				else {
					actVolume -= lastVolume;
				}
			}
			
			totalVolume += actVolume;
			// Worked example with scale 100: records (1000, 100) and (1010, 300) give volumes 100
			// then 200 and amounts 1000 then 1000+2020=3020, so the averages are 10.0 and 3020/300
			// ≈ 10.07.
			totalAmount += ((actVolume * actClose) / scale);
			
			// 累计成交量不为0时才求均价
			float avgPrice = 0;
			// With no volume yet, or with an average that comes out 0, the point's own price
			// divided by scale stands in.
			if (totalVolume == 0) {
				avgPrice = actClose / scale;
			}
			else {
				avgPrice = totalAmount / totalVolume;
				if (avgPrice == 0) {
					avgPrice = actClose / scale;
				}
			}
			
			avgPrices.add(avgPrice);
		}
	}
	
	@Override
	public void addCode(CodeInfo code) {
		super.addCode(code);
		
		// 特定市场下的特定证券类型需要替换数据包类型
		if (request != null) {
			// Only when a request exists and the market type is 64, codes whose bits 8–15 equal
			// one of the three listed values switch both the function id and the request type to
			// 4865.
			if (AppContext.getInstance().getMarketType() == 64) {
				int codeType = (code.getCodeType() & 0x0000ff00);
				if ((codeType == 4352) || (codeType == 4608) || (codeType == 4864)) 	{
					setFunctionId(4865);
					setRequestType(4865);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return (quoteRecords == null) ? 0 : quoteRecords.size();
	}

	@Override
	public boolean loadCode(CodeInfo code) {
		// A null code changes nothing and returns false; otherwise the format and scale come from
		// the code, and the price getters later divide by that scale.
		if (code != null) {
			this.codeInfo = code; // 指定证券
			
			updateSessionTimes(code.getCodeType()); // 加载证券类型对应的交易时间段
			
			decimalFormat = BusiConfig.getFormat(code);
			applyScale(code); // 根据报价小数位数获取价格转换比例
			
			return true;
		}
		
		return false;
	}

	@Override
	public float getPrice() {
		// Gives the record at index divided by scale, or 0 when the list is empty, the index is
		// out of range or the entry is null.
		return ((quoteRecords != null) && (quoteRecords.size() > 0) &&
				(index >= 0) && (index < quoteRecords.size()) &&
				(quoteRecords.get(index) instanceof PriceVolItem)) ? quoteRecords.get(index).getPrice() / scale : 0;
	}

	@Override
	public String formatPrice() {
		// Shows -- when ValueUtil.allZero holds for the last, current, bid and ask prices;
		// formatVolumeAt, formatAvgVolume and both change formatters use the same test.
		if (ValueUtil.allZero(getLastPrice(), getPrice(), getBidPrice(), getAskPrice())) {
			return "--";
		}
		
		return decimalFormat.format(getPrice());
	}

	@Override
	public long getVolumeAt() {
		long volAt = 0;
		if ((quoteRecords != null) && (quoteRecords.size() > 0) &&
			(index >= 0) && (index < quoteRecords.size()) &&
			(quoteRecords.get(index) instanceof PriceVolItem)) {
			
			// A point's own volume is its cumulative volume minus the previous one: cumulative 100
			// then 300 gives 200 at index 1.
			if (index == 0) {
				volAt = quoteRecords.get(index).getVolume();
			}
			else {
				volAt = quoteRecords.get(index).getVolume() - quoteRecords.get(index - 1).getVolume();
			}
		}
		
		return volAt;
	}

	@Override
	public String formatVolumeAt() {
		if (ValueUtil.allZero(getLastPrice(), getPrice(), getBidPrice(), getAskPrice())) {
			return "--";
		}
		
		return getVolumeAt() + "";
	}

	@Override
	public long getAvgVolume() {
		// A zero unit size returns 0 instead of dividing; otherwise the long division truncates,
		// so 250 with unit 100 gives 2.
		if (getUnitSize() == 0) {
			return 0;
		}
		
		return getVolumeAt() / getUnitSize();
	}

	@Override
	public String formatAvgVolume() {
		if (ValueUtil.allZero(getLastPrice(), getPrice(), getBidPrice(), getAskPrice())) {
			return "--";
		}
		
		return getAvgVolume() + "";
	}

	@Override
	public float getMaxVolume() {
		return getRangeMax(0, getCount() - 1);
	}
	
	@Override
	public float getMinVolume()
	{
		return getRangeMin(0, getCount() - 1);
		
	}

	@Override
	public float getRangeMax(int from, int to) {
		float maxVolume = 0;
		
		// 为保证获取数据不越界，则需要从0开始
		if ((quoteRecords != null) && (quoteRecords.size() > 0)) {
			// Out-of-range bounds are clamped to the first and last records; from greater than to
			// skips the loop and yields 0.
			if ((from < 0) || (from >= quoteRecords.size())) {
				from = 0; 
			}
			
			if ((to < 0) || (to >= quoteRecords.size())) {
				to = quoteRecords.size() - 1; 
			}
			
			// 需要获取某个位置点的成交量，则需要当前点的前一个点的成交量
			for (int i = from; i <= to; i ++) {
				PriceVolItem current = quoteRecords.get(i);
				
				PriceVolItem last = null;
				if (i != 0) {
					last = quoteRecords.get(i - 1);
				}
				
				// 计算该点的成交量
				float actVolume = 0.0f;
				if (current instanceof PriceVolItem) {
					if (last == null) {
						actVolume = current.getVolume();
					}
					else {
						actVolume = current.getVolume() - last.getVolume();
					}
				}
				
				// maxVolume starts at 0, so a negative difference never becomes the maximum; the
				// result is expressed in units of getUnitSize.
				maxVolume = (maxVolume < actVolume) ? actVolume : maxVolume;
			}

			return maxVolume / getUnitSize();
		}
		else {
			return 0.0f;
		}
	}
	
	/**
	 * Like getRangeMax, this compares per-minute differences, not cumulative volumes.
	 */
	private float getRangeMin(int from, int to)
	{
		float minVolume = 0;
		
		if ((quoteRecords != null) && (quoteRecords.size() > 0)) {
			if ((from < 0) || (from >= quoteRecords.size())) {
				from = 0; 
			}
			
			if ((to < 0) || (to >= quoteRecords.size())) {
				to = quoteRecords.size() - 1; 
			}
			
			for (int i = from; i <= to; i ++) {
				PriceVolItem current = quoteRecords.get(i);
				
				// 计算该点的成交量
				float actVolume = 0.0f;
				if (current instanceof PriceVolItem) {
					actVolume = (i == 0) ? current.getVolume() : current.getVolume() - quoteRecords.get(i - 1).getVolume();
				}
				
				// The first point in range seeds the minimum, so unlike getRangeMax a negative
				// difference can be returned.
				if (i == from) {
					minVolume = actVolume;
				}
				else {
					minVolume = (minVolume > actVolume) ? actVolume : minVolume;
				}
			}

			return minVolume / getUnitSize();
		}
		else {
			return 0.0f;
		}
	}

	@Override
	public float getHighest() {
		float highest = 0;
		
		if ((quoteRecords != null) && (quoteRecords.size() > 0)) {
			for (int i = 0; i < getCount(); i ++) {
				// Raw prices in scale units are compared, zero ones included, and the result is
				// divided by scale only at the end.
				float curPrice = quoteRecords.get(i).getPrice();
				
				// 首点直接取其价格，否则取各个点价格的最大值
				if (i == 0) {
					highest = curPrice;
				}
				else {
					highest = (curPrice > highest) ? curPrice : highest;
				}
			}

			// 将最高价和开盘价比较，取得相对较大者为最高价
			float prClose = getOpenPrice() * scale;
			highest = (prClose > highest) ? prClose : highest;

			return highest / scale;
		}
		else {
			return 0.0f;
		}
	}

	@Override
	public String formatHighest() {
		return decimalFormat.format(getHighest());
	}

	@Override
	public float getLowest() {
		float lowest = 0;
		
		if ((quoteRecords != null) && (quoteRecords.size() > 0)) {
			boolean notFirst = false;
			
			for (int i = 0; i < getCount(); i ++) {
				PriceVolItem curRecord = quoteRecords.get(i);
				float curPrice = curRecord.getPrice();
				
				// 若是第一个价格，则直接将其保存为最低价，否则要跟以前比较大小
				if (!notFirst) {
					// Points with an invalid price and zero volume are skipped; the first
					// remaining point seeds lowest, which stays 0 if no point qualifies.
					if (!PriceChecker.isInvalidPrice(curPrice) || (curRecord.getVolume() != 0)) {
						notFirst = true;
						lowest = curPrice;
					}
				}
				else {
					if (curPrice < lowest) {
						// 价格无效且成交量为0的点不参与比较
						if (!PriceChecker.isInvalidPrice(curPrice) || (curRecord.getVolume() != 0)) {
							lowest = curPrice;
						}
					}
				}
			}
			
			// 将最低价和最低价格比较，取得相对较小者为最低价
			float prClose = getLowPrice() * scale;
			lowest = (prClose < lowest) ? prClose : lowest;
			
			return lowest / scale;
		}
		else {
			return 0.0f;
		}
	}

	@Override
	public String formatLowest() {
		return decimalFormat.format(getLowest());
	}

	/** 格式化当前价格相对基准价的涨跌值 */
	@Override
	public String formatChange(float base) {
		if (ValueUtil.allZero(getLastPrice(), getPrice(), getBidPrice(), getAskPrice())) {
			return "--";
		}
		
		return BusiConfig.decimalFormat.format(getPrice() - base);
	}

	/** 格式化当前价格相对基准价的涨跌幅 */
	@Override
	public String formatChangePercent(float base) {
		if (ValueUtil.allZero(getLastPrice(), getPrice(), getBidPrice(), getAskPrice())) {
			return "--";
		}
		
		// Percent change: a price of 10.5 against base 10 gives 0.5 * 100 / 10 = 5.
		return BusiConfig.decimalFormat.format((getPrice() - base) * 100.0f / base);
	}

	@Override
	public float getAvgPriceAt() {
		return ((avgPrices != null) && (avgPrices.size() > 0) &&
				(index >= 0) && (index < avgPrices.size())) ? avgPrices.get(index) : 0;
	}

	@Override
	public String formatAvgPriceAt() {
		return decimalFormat.format(getAvgPriceAt());
	}
	
	/** 将分时明细追加到现有明细列表中 */
	private void addRecord(RealtimeMessage quote) {
		if (quoteRecords != null) {
			PriceVolItem record = new PriceVolItem();
			
			// 以报价对象的价格乘以比例因子作为该点价格
			record.setPrice((int)(quote.getPreClosePrice() * scale));
			
			// 该点的总成交量
			record.setVolume(quote.getTotalVolume());
			
			quoteRecords.add(record);
		
			// Each append recomputes the averages over all records and patches zero prices again.
			computeAvgPrices(); // 计算均价数据列表
		}
	}
	
	@Override
	public void appendRecord(RealtimeMessage quote) {
		// 仅追加不早于最后一个点的分时明细
		if ((quoteRecords != null) && ((getCount() - 1) <= quote.getTimeMinutes())) {
			// 与最后一个点同一分钟时，先移除旧的分时明细
			if ((getCount() - 1) == quote.getTimeMinutes()) {
				quoteRecords.remove(getCount() - 1);
			}

			addRecord(quote);
		}
	}
	
	public long getExtra() {
		// Only PriceVolExtItem entries carry ext1; plain records and out-of-range indexes give 0.
		return ((quoteRecords != null) && (quoteRecords.size() > 0) &&
				(index >= 0) && (index < quoteRecords.size()) &&
				(quoteRecords.get(index) instanceof PriceVolExtItem)) ? ((PriceVolExtItem)quoteRecords.get(index)).getExt1() : 0;
	}

	/** 将分时明细追加到现有明细列表中 */
	private void addRecord(QuoteSnapshot quote) {
		if (quoteRecords != null) {
			PriceVolItem record = new PriceVolItem();
			
			// 以报价对象的价格乘以比例因子作为该点价格
			record.setPrice((int)(quote.getPreClosePrice() * scale));
			
			// 该点的总成交量
			record.setVolume(quote.getTotalVolume());
			
			quoteRecords.add(record);
		
			computeAvgPrices(); // 计算均价数据列表
		}
	}

	/**
	 * Same rules as the RealtimeMessage overload, with price and volume read from a QuoteSnapshot
	 * instead.
	 */
	public void appendRecord(QuoteSnapshot quote) {
		// 仅追加不早于最后一个点的分时明细
		if ((quoteRecords != null) && ((getCount() - 1) <= quote.getTimeMinutes())) {
			// 与最后一个点同一分钟时，先移除旧的分时明细
			if ((getCount() - 1) == quote.getTimeMinutes()) {
				quoteRecords.remove(getCount() - 1);
			}

			addRecord(quote);
		}
	}
	
}
