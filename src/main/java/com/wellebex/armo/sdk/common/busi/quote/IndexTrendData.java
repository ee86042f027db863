package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.snapshot.SnapshotLevel;
import com.wellebex.armo.quote.snapshot.SnapshotMarket;
import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.sdk.common.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 领先指数分时走势数据类。
 * 保存服务器返回的分时记录序列，并据此计算均价序列。
 */
public class IndexTrendData extends TimeShareBase {

	/** 报文业务类型：分时数据 */
	public static final int INDEX_TREND_TYPE = 0x0702;
	
	/** 分时记录序列 */
	private List<SnapshotLevel> levels = new ArrayList<SnapshotLevel>();
	/** 均价序列 */
	protected List<Float> averagePrices = new ArrayList<Float>();

	/**
	 * 构造函数
	 */
	public IndexTrendData() {
		// Both the function id and the request function id start as INDEX_TREND_TYPE. The
		// market-type check below may replace both.
		super(109, INDEX_TREND_TYPE, INDEX_TREND_TYPE);
		
		// 市场类型为64时改用另一功能号
		if (AppContext.getInstance().getMarketType() == 64) {
			// Only the default constructor switches to 5890. A packet-built instance keeps
			// INDEX_TREND_TYPE.
			setFunctionId(5890);
			setRequestType(5890);
		}
	}

	/**
	 * 构造函数。
	 * @param packet 可以在此构造的时候指定一个报文。
	 */
	public IndexTrendData(byte[] packet) {
		super(packet);
		// A packet-built instance always reports INDEX_TREND_TYPE, even when the market type is
		// 64.
		setFunctionId(INDEX_TREND_TYPE);
		this.parse(packet);
	}

	/**
	 * 解析分时报文。
	 */
	@Override
	public boolean parse(byte[] bytes) {
		try {
			// 初始化分时报文数据结构
			packet = new SnapshotMarket(bytes);
			// processResponse runs after packet is replaced but before dataHeader and levels
			// are, so it still sees the previous header and records.
			refreshScale();
			// 设置数据头
			currentData = ((SnapshotMarket)packet).getHeader4();
			// computeAveragePrices reads levels, so it must run after this assignment. It also
			// overwrites zero prices in levels in place.
			levels = ((SnapshotMarket)packet).getLevels();
			// 计算均价
			computeAveragePrices();
		} catch (Exception e) {
			// Fields assigned before the exception keep their new values. The caller only gets
			// false.
			setErrorInfo("领先指数分时报文解包失败！");
			e.printStackTrace();
			return false;
		}
        return true;
	}
	
	/**
	 * 计算均价列表。
	 */
	private void computeAveragePrices() {
		// Stored volumes are cumulative, so each record adds the difference from the previous one.
		// Prices are raw, scaled by scale, and averages come out in display units. Example
		// with scale 1000: cumulative volumes 100 and 300 at prices 10000 and 11000 give
		// turnover 100*10 + 200*11 = 3200 over volume 300, so the averages are 10.0 and 10.67.
		averagePrices = new ArrayList<Float>();
		long dayVolume = 0;
		long lastVolume = 0;
		float dayTurnover = 0;
		
		// 对于每档级别记录
		for (int i = 0; i < getCount(); i++) {
			SnapshotLevel currentLevel = levels.get(i);
			// 取上档
			SnapshotLevel lastLevel = null;
			if (i != 0) {
				// 非第一档，取上一级别
				lastLevel = levels.get(i - 1);
			} 

			long currentVolume = 0;
			if (lastLevel == null) {
				// The first record has no predecessor, so its whole cumulative volume counts as
				// its increment.
				currentVolume = currentLevel.getVolume();
			} else {
				currentVolume = lastLevel.getVolume();
				currentVolume = currentLevel.getVolume() - currentVolume;
			}
			
			long volume = currentLevel.getVolume();
			float price = currentLevel.getPrice();
			// 如果本级别的成交价为0，则使用上一档或昨收盘替代
			if (price == 0) {
				// For the first record, the previous close (display units) is scaled up to raw
				// units. Later records take the already-filled price of the record before, so
				// zeros chain forward.
				if (i == 0) {
					// 第一档使用昨日收盘数据
					price = getPreClosePrice() * scale;
				} else {
					// 第二档以后使用上一档成交价
					price = levels.get(i - 1).getPrice();
				}
				// 修改成交价
				SnapshotLevel level = levels.get(i);
				// The int cast truncates any fraction. Writing back means getPrice, getHighest and
				// getLowest see the filled price too.
				level.setPrice((int) (price));
				levels.set(i, level);
			}
			// A non-first record whose cumulative volume is 0 reuses the previous increment
			// instead of its own.
			if (!(volume == 0 && lastLevel != null)) {
				lastVolume = currentVolume;
			}
			dayVolume += lastVolume;
			// Dividing by scale keeps turnover in display price units, so turnover / volume is
			// a display price.
			dayTurnover += ((lastVolume * price) / scale);
			// 计算均价
			float result = 0.0f;
			// With no volume yet, the average falls back to this record's price.
			if (dayVolume == 0) {
				result = price / scale;
			} else {
				result = dayTurnover / dayVolume;
				// A zero average also falls back to the record's price, so the average line never
				// drops to 0 on its own.
				if (result == 0) {
					result = price / scale;
				}
			}
			averagePrices.add(result);
		}
	}
	
	/**
	 * 返回分时记录数。
	 */
	@Override
	public int getCount() {
		// levels can be null if the parsed message returned no level list.
		return levels == null? 0 : levels.size();
	}
	
	/**
	 * 设置请求代码，并更新代码类型、价格格式与数据头的代码。
	 */
	@Override
	public boolean loadCode(CodeInfo code) {
		// A null code changes nothing and returns false.
		if (code != null) {
			codeInfo = code;
			applyScale(code);
			
			// 按代码取价格格式
			decimalFormat = BusiConfig.getFormat(code);
			// 设置数据头的代码
			setRequestCode(code);
			return true;
		}
		return false;
	}
	
	/**
	 * 返回当前下标记录的成交价，下标无效时返回0。
	 */
	@Override
	public float getPrice() {
		// 分时
		if (null != levels && levels.size() > 0) {
			// The instanceof test is also false for a null entry. The stored raw price is divided
			// back to display units.
			if (index >= 0 && index < levels.size() && levels.get(index) instanceof SnapshotLevel) {
				return levels.get(index).getPrice() / scale;		
			}
		}
		return 0;
	}
	
	/**
	 * 返回当前成交价的文本格式。
	 */
	@Override
	public String formatPrice() {
		// "--" is shown only when the previous close, price, open and total volume are all zero.
		if (ValueUtil.allZero(getPreClosePrice(), getPrice(), getOpenPrice(), getTotalVolume())) {
			return "--";
		}
		return decimalFormat.format(getPrice());
	}

	/**
	 * 返回当前下标记录的成交量，下标无效时返回0。
	 */
	@Override
	public long getVolumeAt() {
		// 分时
		if (null != levels && levels.size() > 0) {
			if (index >= 0 && index < levels.size() && levels.get(index) instanceof SnapshotLevel) {
				// 第一档直接使用累计量
				if (index == 0) {
					return (levels.get(index)).getVolume();
				} else {
					// Stored volumes are cumulative, so this minute's volume is the difference.
					// Example: 300 - 100 = 200.
					return (levels.get(index)).getVolume() - (levels.get(index-1)).getVolume();
				}
			}
		}
		return 0;
	}
	
	/**
	 * 返回当前成交量的文本格式。
	 */
	@Override
	public String formatVolumeAt() {
		if (ValueUtil.allZero(getPreClosePrice(), getPrice(), getOpenPrice(), getTotalVolume())) {
			return "--";
		}
		return getVolumeAt() + "";
	}

	/**
	 * 返回当前成交量除以成交量单位后的值。
	 */
	@Override
	public long getAvgVolume() {
		// Integer division truncates, e.g. 250 / 100 = 2. A volume unit of 0 throws
		// ArithmeticException.
		return getVolumeAt() / getUnitSize();
	}
	
	/**
	 * 返回 getAvgVolume() 的文本格式。
	 */
	@Override
	public String formatAvgVolume() {
		if (ValueUtil.allZero(getPreClosePrice(), getPrice(), getOpenPrice(), getTotalVolume())) {
			return "--";
		}
		return getAvgVolume() + "";
	}
	
	/**
	 * 返回当前下标记录的序号字段，下标无效时返回0。
	 */
	public short getLevelA() {
		// 分时
		if (null != levels && levels.size() > 0) {
			if (index >= 0 && index < levels.size() && levels.get(index) instanceof SnapshotLevel) {
				return levels.get(index).getSequence();
			}
		}
		return 0;
	}
	
	/**
	 * 返回当前下标记录的买方计数字段，下标无效时返回0。
	 */
	public short getLevelB() {
		// 分时
		if (null != levels && levels.size() > 0) {
			if (index >= 0 && index < levels.size() && levels.get(index) instanceof SnapshotLevel) {
				return levels.get(index).getBuyCount();
			}
		}
		return 0;
	}
	
	/**
	 * 返回当前下标记录的卖方计数字段，下标无效时返回0。
	 */
	public short getLevelC() {
		// 分时
		if (null != levels && levels.size() > 0) {
			if (index >= 0 && index < levels.size() && levels.get(index) instanceof SnapshotLevel) {
				return levels.get(index).getSellCount();
			}
		}
		return 0;
	}
	
	/**
	 * 返回全部记录序号字段的最大值。
	 */
	public short getMaxLevelA() {
		// With no records the range is [0, -1]. The bounds are reset and the loop never runs, so
		// the result is 0.
		return getMaxLevelInRange(0, getCount() - 1);
	}
	
	/**
	 * 返回全部记录序号字段的最小值。
	 */
	public short getMaxLevelB() {
		return getMinLevelInRange(0, getCount() - 1);
	}
	
	/**
	 * 返回指定区间内序号字段的最大值（不小于0）。
	 * 区间范围为数据所在的下标的范围，闭区间，即：[start, end]。
	 */
	public short getMaxLevelInRange(int start, int end) {
		// 分时
		short maxValue = 0;
		if (null != levels && levels.size() > 0) {
			// An out-of-range bound is reset to the list's start or end, not clamped to the
			// nearest valid index. If start ends up after end, the loop does not run.
			if (start < 0 || start >= levels.size()) {
				start = 0;
			} 
			if(end < 0 || end >= levels.size()) {
				end = levels.size() - 1;
			}
			for (int i = start; i <= end; i++) {
				SnapshotLevel level = levels.get(i);
				short v = level.getSequence();
				// The maximum starts at 0, so negative sequences never lower the result below 0.
				if(v>maxValue){
					maxValue = v;
				}
			}
		}
		return maxValue;
	}

	/**
	 * 返回指定区间内序号字段的最小值。
	 * 区间范围为数据所在的下标的范围，闭区间，即：[start, end]。
	 */
	public short getMinLevelInRange(int start, int end) {
		// 分时
		short minValueA = 0;
		if (null != levels && levels.size() > 0) {
			if (start < 0 || start >= levels.size()) { 
				start = 0;
			}
			if (end < 0 || end >= levels.size()) {
				end= levels.size() - 1;
			}
			
			for (int i = start; i <= end; i++) {
				SnapshotLevel level = levels.get(i);
				short v = 0;
				// The minimum starts from the range's first record, so unlike the maximum it can
				// be negative.
				if (i == start) {
					// 区间开始位置
					v = level.getSequence();
					minValueA = v;
				} else {
					v = level.getSequence();
					if (v < minValueA) {
						minValueA = v;
					}
				}
			}
		}
		return minValueA;
	}
	
	/**
	 * 返回全部记录的最大成交量。
	 */
	@Override
	public float getMaxVolume() {
		// This uses per-minute increments, as getMinVolume does.
		return getRangeMax(0, getCount() - 1);
	}

	/**
	 * 返回全部记录的最小每档成交量。
	 */
	@Override
	public float getMinVolume() {
		return getMinPriceInRange(0, getCount() - 1);
	}
	
	/**
	 * 返回指定区间内每档成交量的最大值（除以成交量单位）。
	 * 区间范围为数据所在的下标的范围，闭区间，即：[start, end]
	 */
	@Override
	public float getRangeMax(int start, int end) {
		// 分时
		if (null != levels && levels.size() > 0){
			int a = start;
			int b = end;
			if (a < 0 || a >= levels.size()) {
				a = 0;
			}
			if (b < 0 || b >= levels.size()) {
				b= levels.size() - 1;
			}
			float maxVA = 0;
			for (int i = a; i <= b; i++) {
				SnapshotLevel currentLevel = levels.get(i);
				SnapshotLevel lastLevel = null;
				// Only index 0 of the whole list uses its cumulative volume. A range starting
				// later still subtracts the record just before the range.
				if (i != 0) {
					// 非第一档，取上一级别
					lastLevel = levels.get(i - 1);
				} 
				float v = 0.0f;
				if (currentLevel instanceof SnapshotLevel) {
					if (lastLevel == null){
						v = currentLevel.getVolume();
					} else {
						v = currentLevel.getVolume() - lastLevel.getVolume();
					}
				}
				
				maxVA = (maxVA < v ? v : maxVA);
			}
			// Float division, e.g. 250 / 100 = 2.5.
			return maxVA / getUnitSize();
		}
		return 0;
	}
	
	/**
	 * 求区间内最小的每档成交量（除以成交量单位）。
	 */
	private float getMinPriceInRange(int start, int end) {
		// 分时
		if (null != levels && levels.size() > 0){
			int a = start;
			int b = end;
			if (a < 0 || a >= levels.size()){ 
				a = 0;
			}
			if(b < 0 || b >= levels.size()) {
				b= levels.size() - 1;
			}
			float minVA = 0;
			for (int i = a; i <= b; i++) {
				SnapshotLevel currentLevel =  levels.get(i);
				float v = 0.0f;
				if (currentLevel instanceof SnapshotLevel) {
					v = (i == 0) ? currentLevel.getVolume() : currentLevel.getVolume() - levels.get(i - 1).getVolume();
				}
				
				// 取最小值
				if (i == a) {
					// 区间开始位置
					minVA = v;
				}
				minVA = (minVA > v ? v : minVA);
			}
			return minVA / getUnitSize();
		}
		return 0;
	}

	/**
	 * 返回各记录成交价与最高价中的最大值。
	 */
	@Override
	public float getHighest() {
		float ans = 0;
		if(null != levels) {
			float maxCJ = 0;
			for (int i = 0; i < getCount(); i++) {
				float cj = levels.get(i).getPrice();
				if (i == 0) {
					maxCJ = cj;
				} else {
					if (cj > maxCJ) {
						maxCJ = cj;
					}
				}
			}
			
			// The high price is in display units and is scaled up to raw units before comparing.
			// Example with scale 1000: 10.5 becomes 10500.
			float zgj = getHighPrice() * scale ; 
			maxCJ = (zgj > maxCJ ? zgj : maxCJ);
			ans = maxCJ / scale;
		}
		return ans;
	}
	
	/**
	 * 返回 getHighest() 的文本格式。
	 */
	@Override
	public String formatHighest() {
		return decimalFormat.format(getHighest());
	}
	
	/**
	 * 返回各记录成交价与最低价中的最小值。
	 */
	@Override
	public float getLowest(){
		float ans = 0;
		if(null != levels){
			// With no records the seed 0 takes part, so the result is 0 unless the low price is
			// negative.
			float minCJ = 0;
			for (int i = 0; i < getCount(); i++) {
				float cj = levels.get(i).getPrice();
				if (i == 0) {
					minCJ = cj;
				} else {
					if (cj < minCJ) {
						minCJ = cj;
					}
				}
			}
			
			float zgj = getLowPrice() * scale ; 
			minCJ = (zgj < minCJ ?zgj : minCJ);
			ans  = minCJ/scale;
		}
		return ans;
	}
	
	/**
	 * 返回 getLowest() 的文本格式。
	 */
	@Override
	public String formatLowest() {
		return decimalFormat.format(getLowest());
	}
	
	/**
	 * 计算当前价与某个价格的涨跌值，用于刻度计算等操作。
	 */
	@Override
	public String formatChange(float price) {
		if (ValueUtil.allZero(getPreClosePrice(), getPrice(), getOpenPrice(), getTotalVolume())) {
			return "--";
		}
		return BusiConfig.decimalFormat.format(getPrice() - price);
	}

	/**
	 * 计算当前价与某个价格的涨跌幅，用于刻度计算等操作。
	 */
	@Override
	public String formatChangePercent(float price) {
		if (ValueUtil.allZero(getPreClosePrice(), getPrice(), getOpenPrice(), getTotalVolume())) {
			return "--";
		}
		// Result is in percent. Example: current 11 against price 10 gives 1 * 100 / 10 = 10.
		return BusiConfig.decimalFormat.format((getPrice() - price) * 100f / price);
	}
	
	/**
	 * 返回当前下标的均价，下标无效时返回0。
	 */
	@Override
	public float getAvgPriceAt() {
		if (averagePrices != null && averagePrices.size() > 0) {
			// Both lists are rebuilt together by computeAveragePrices, so averagePrices index i
			// matches levels index i.
			if (index >= 0 && index < averagePrices.size()) {
				return averagePrices.get(index);
			}
		}
		return 0;
	}
	
	/**
	 * 返回 getAvgPriceAt() 的文本格式。
	 */
	@Override
	public String formatAvgPriceAt() {
		return decimalFormat.format(getAvgPriceAt());
	}
	
	/**
	 * 在尾部追加一个新的记录并重新计算均价。
	 * @param ac 实时行情。
	 */
	private void appendFromRealtime(RealtimeMessage ac) {
		if (null != levels) {
			SnapshotLevel newItem = new SnapshotLevel();
			// The display price is stored as a truncated raw int. Example with scale 1000:
			// 10.5678 becomes 10567.
			newItem.setPrice((int)(ac.getLastPrice() * scale));
			// The rest of this class treats stored volumes as cumulative.
			newItem.setVolume(ac.getTotalVolume());
			newItem.setSequence((short) ac.getSequenceNo());
			newItem.setBuyCount((short) ac.getTradeStatus());
			newItem.setSellCount((short) ac.getTradeFlag());
			levels.add(newItem);
			
			// 重新计算均价
			computeAveragePrices();
		}
	}
	
	/**
	 * 追加分时记录。
	 */
	@Override
	public void appendRecord(RealtimeMessage ac) {
		if (levels != null) {
			// Updates for minutes before the last stored record are ignored. A later minute
			// appends exactly one record, whatever the gap.
			if (ac.getTimeMinutes()  >= getCount() - 1){
				if (ac.getTimeMinutes() == getCount() - 1) {
					// 同一分钟，则替换最后一个数据
					levels.remove(getCount() - 1);
					appendFromRealtime(ac);
				}else {
					// 新的一分钟数据
					appendFromRealtime(ac);
				}
			}
		}
	}
	
	/**
	 * 从实时行情中更新本对象。
	 */
	public void updateFromIndexRealtime(QuoteSnapshot aa) {
		if (levels != null) {
			// Same rule as appendRecord: an update for the same minute replaces the last record,
			// and earlier minutes are ignored.
			if (aa.getTimeMinutes() >= getCount() - 1) {
				if (aa.getTimeMinutes() == getCount() - 1) {
					// 同一分钟，则替换最后一个数据
					levels.remove(getCount() - 1);
					appendFromIndexRealtime(aa);
				} else {
					// 新的一分钟数据
					appendFromIndexRealtime(aa);
				}
			}
		}
	}
	
	/**
	 * 在尾部追加一个新的记录并重新计算均价。
	 * @param aa 实时行情。
	 */
	private void appendFromIndexRealtime(QuoteSnapshot aa) {
		if (null != levels) {
			SnapshotLevel newItem = new SnapshotLevel();
			newItem.setPrice((int)(aa.getLastPrice() * scale));
			newItem.setVolume(aa.getTotalVolume());
			newItem.setSequence((short) aa.getSequenceNo());
			newItem.setBuyCount((short) aa.getTradeStatus());
			newItem.setSellCount((short) aa.getTradeFlag());
			levels.add(newItem);
			
			// 重新计算均价
			computeAveragePrices();
		}
	}
}
