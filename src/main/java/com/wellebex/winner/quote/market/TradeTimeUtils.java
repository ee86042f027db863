/*
 * Answers per-market lookups from two static caches that are filled elsewhere and keyed by
 * upper-cased market code: time zone, trade date, price unit, price precision and trading periods.
 * Each lookup falls back to a fixed default when the code is empty or not cached. Trading periods
 * are HHMM open/close pairs, and totalMinutes sums their lengths in minutes. The remaining helpers
 * serve chart drawing: max and min scans over a list that skip non-Number entries and clamp the
 * index range, a near-zero test, and minute and HHMM formatters.
 */
package com.wellebex.winner.quote.market;

import android.text.TextUtils;

import com.wellebex.quotewidget.item.Market;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.winner.h5quote.model.TradeTime;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TradeTimeUtils
{
	//缓存交易时段信息
	//市场代码以及市场信息的映射
	public static HashMap<String, Market> marketsByCode = new HashMap<String, Market>();
	//市场代码名称以及市场代码名称信息的映射
	public static HashMap<String, Market.TypeItem> typeItemsByCode = new HashMap<String, Market.TypeItem>();

	static final float ZERO = +0.0f;

	/**
	 * Tolerance for isZero(double); this float is widened to double there, while the float
	 * overload compares against its own 0.001f literal.
	 */
	static final float EPSILON = (float) +.001;

	/**
	 * 分钟格式
	 */
	static DecimalFormat minuteFormat = new DecimalFormat("#00");

	/**
	 * 根据市场代码获得时区名称
	 * 
	 * @return 默认返回"EST"
	 */
	public static String timeZoneCode(String sMarketCode)
	{
		if(sMarketCode == null || sMarketCode.length() == 0)
		{
			return "EST";
		}

		String sTimeZoneCode = "EST";

		String sMarket = sMarketCode.toUpperCase(Locale.getDefault());
		// Keeps only the text before the first dot, so "ab.cd" is looked up as "AB".
		sMarket = sMarket.split("\\.")[0];
		if(marketsByCode.containsKey(sMarket))
		{
			sTimeZoneCode = marketsByCode.get(sMarket).getTimeZoneCode();
		}
		// A cached market whose zone code is empty also falls back to "EST".
		if(TextUtils.isEmpty(sTimeZoneCode))
		{
			sTimeZoneCode = "EST";
		}
		return sTimeZoneCode;
	}

	public static long tradeDate(Stock stock)
	{
		if(stock == null)
		{
			return 0;
		}
		return tradeDate(stock.getCodeType());
	}

	/**
	 * 根据市场代码获得交易日期
	 * 
	 * @return 默认返回0
	 */
	public static long tradeDate(String sMarketCode)
	{
		if(sMarketCode == null || sMarketCode.length() == 0)
		{
			return 0;
		}

		long lTradeDate = 0;

		// Unlike timeZoneCode, the whole code is the key, with no split at the dot.
		String sMarket = sMarketCode.toUpperCase(Locale.getDefault());
		if(typeItemsByCode.containsKey(sMarket))
		{
			lTradeDate = typeItemsByCode.get(sMarket).getTradeDate();
		}
		return lTradeDate;
	}

	/**
	 * 是否为测试模式
	 */
	public static boolean isDebugMode()
	{
		return false;
	}

	/**
	 * 获取商品价格单位
	 */
	public static int priceUnit(String sCodeType)
	{
		int priceUnit = 1; // 单位缺失, 返回默认值 1
		if(!TextUtils.isEmpty(sCodeType))
		{
			// Locale.ROOT keeps the upper-cased key independent of the device locale.
			sCodeType = sCodeType.toUpperCase(Locale.ROOT);
			if(typeItemsByCode.containsKey(sCodeType))
			{
				priceUnit = typeItemsByCode.get(sCodeType).getPriceUnit();
			}
		}
		return priceUnit;
	}

	public static int priceUnit(Stock stock)
	{
		if(stock == null)
		{
			return 1;
		}
		else
		{
			return priceUnit(stock.getCodeType());
		}
	}

	public static int pricePrecision(String codeType)
	{
		if(!TextUtils.isEmpty(codeType))
		{
			codeType = codeType.toUpperCase(Locale.ROOT);
			if(typeItemsByCode.containsKey(codeType))
			{
				return typeItemsByCode.get(codeType).getPricePrecision();
			}
		}
		return 2; // 精度缺失, 返回默认值 2
	}

	/**
	 * 根据当前股票获取当日交易时间段
	 * 
	 * @param stock
	 *            股票
	 */
	public static List<TradeTime> tradeTimes(Stock stock)
	{
		if(typeItemsByCode == null)
		{
			return defaultTradeTimes();
		}
		if(stock == null)
		{
			return defaultTradeTimes();
		}
		String sMarket = stock.getCodeType() == null ? null : stock.getCodeType().toUpperCase(Locale.ROOT);
		if(TextUtils.isEmpty(sMarket))
		{
			return defaultTradeTimes();
		}
		else
		{
			if(typeItemsByCode.containsKey(sMarket))
			{
				return typeItemsByCode.get(sMarket).getTradeTimes();
			}
			else
			{
				return defaultTradeTimes();
			}
		}
	}

	private static List<TradeTime> defaultTradeTimes()
	{
		List<TradeTime> tradeTimes = new ArrayList<TradeTime>();
		// Two HHMM periods, 09:30 to 11:30 and 13:00 to 15:00, which totalMinutes counts as 240
		// minutes; a new list is built on each call.
		tradeTimes.add(new TradeTime(930, 1130));
		tradeTimes.add(new TradeTime(1300, 1500));
		return tradeTimes;
	}

	/**
	 * 交易时间段数据，每个 nHourMinuteOpen - nHourMinuteClose
	 */
	public static int totalMinutes(TradeTime[] tradeTimes)
	{
		if(tradeTimes == null)
		{
			// A null array yields 241, while an empty array yields 0.
			return 241;
		}
		else
		{
			int nTotalMinutes = 0;
			for(int i = 0; i < tradeTimes.length; i++)
			{
				TradeTime tradeTime = tradeTimes[i];
				if(null != tradeTime && tradeTime.getOpenTime() != -1 && tradeTime.getCloseTime() != -1)
				{
					// The HHMM open and close values are turned into minutes of the day before
					// subtracting. With the default periods, 120 + 120 = 240. Null entries and
					// periods with a -1 end add nothing.
					nTotalMinutes += (tradeTime.getCloseTime() / 100 * 60 + tradeTime.getCloseTime() % 100)
							- (tradeTime.getOpenTime() / 100 * 60 + tradeTime.getOpenTime() % 100);
				}
			}
			return nTotalMinutes;
		}
	}

	public static int totalMinutes(List<TradeTime> tradeTimes)
	{
		if(tradeTimes == null)
		{
			return 241;
		}
		else
		{
			// Copies into an array so that both overloads share one summing loop; null elements
			// are carried over and skipped there.
			TradeTime[] times = new TradeTime[tradeTimes.size()];
			int index = 0;
			for(TradeTime time : tradeTimes)
			{
				times[index++] = time;
			}
			return totalMinutes(times);
		}
	}

	/**
	 * 返回集合内的最大值
	 */
	@SuppressWarnings("unchecked")
	public static Number max(List<?> list)
	{
		if(list == null || list.size() <= 0)
		{
			return 0;
		}
		else
		{
			// The end index is inclusive, so the last element is scanned.
			return maxInRange(list, 0, list.size() - 1);
		}
	}

	/**
	 * 返回某范围内的最大值
	 */
	@SuppressWarnings("unchecked")
	public static Number maxInRange(List<?> list, int startIndex, int endIndex)
	{
		if(list == null)
		{
			return 0;
		}
		else
		{
			if(startIndex < 0)
			{
				startIndex = 0;
			}
			// The range is inclusive at both ends. An out-of-range end is clamped to the last
			// index, and a start past the end is moved onto the end, so one element is scanned.
			// For example, size 5 with start 7 and end 9 gives end 4 and start 4, returning
			// element 4.
			if(endIndex < 0 || endIndex >= list.size())
			{
				endIndex = list.size() - 1;
			}
			if(startIndex > endIndex)
			{
				startIndex = endIndex;
			}
			// The first element in range seeds the maximum, and later non-Number entries are
			// skipped.
			Number nMax = (Number) list.get(startIndex); // 记录最大值
			while(startIndex < list.size() && startIndex <= endIndex)
			{
				Object obj = list.get(startIndex); // 用来比较的值
				if(obj instanceof Number)
				{
					if(((Number) obj).doubleValue() > nMax.doubleValue())
					{
						nMax = (Number) obj;
					}
				}
				++startIndex;
			}
			return nMax;
		}
	}

	/**
	 * 返回最小值
	 */
	public static Number min(List<?> list)
	{
		if(list == null || list.size() <= 0)
		{
			return 0;
		}
		else
		{
			// Passing size as the end works because minInRange clamps it to size - 1, which covers
			// the whole list.
			return minInRange(list, 0, list.size());
		}
	}

	/**
	 * 返回某区间内的最小值
	 * 
	 * @param list
	 *            原始集合
	 * @param startIndex
	 *            起始位置
	 * @param endIndex
	 *            结束位置
	 * @return 最小值
	 */
	@SuppressWarnings("unchecked")
	public static Number minInRange(List<?> list, int startIndex, int endIndex)
	{
		if(list == null || list.size() <= 0)
		{
			return 0;
		}
		else
		{
			if(startIndex < 0)
			{
				startIndex = 0;
			}
			if(endIndex < 0 || endIndex >= list.size())
			{
				endIndex = list.size() - 1;
			}
			if(startIndex > endIndex)
			{
				startIndex = endIndex;
			}
			// Returns 0 when the first element in range is not a Number, instead of seeding with
			// it.
			if(list.get(startIndex) instanceof Number == false)
			{
				return 0;
			}
			Number nMin = (Number) list.get(startIndex); // 记录最小值
			while(startIndex < list.size() && startIndex <= endIndex)
			{
				Object obj = list.get(startIndex); // 用来比较的值
				if(obj instanceof Number)
				{
					if(((Number) obj).doubleValue() < nMin.doubleValue())
					{
						nMin = (Number) obj;
					}
				}
				++startIndex;
			}
			return nMin;
		}
	}

	/**
	 * 返回集合最小值，排除零
	 */
	public static Number minNonZero(List<?> list)
	{
		if(list == null || list.size() <= 0)
		{
			return 0;
		}
		else
		{
			return minNonZeroInRange(list, 0, list.size());
		}
	}

	/**
	 * 返回某区间内的最小值，零除外
	 */
	@SuppressWarnings("unchecked")
	public static Number minNonZeroInRange(List<?> list, int startIndex, int endIndex)
	{
		if(list == null || list.size() <= 0)
		{
			return 0;
		}
		else
		{
			if(startIndex < 0)
			{
				startIndex = 0;
			}
			if(endIndex < 0 || endIndex >= list.size())
			{
				endIndex = list.size() - 1;
			}
			if(startIndex > endIndex)
			{
				startIndex = endIndex;
			}
			if(list.get(startIndex) instanceof Number == false)
			{
				return 0;
			}
			Number nMin = (Number) list.get(startIndex); // 记录最小值
			while(startIndex < list.size() && startIndex <= endIndex)
			{
				Object obj = list.get(startIndex); // 用来比较的值
				if(obj instanceof Number)
				{
					// Only positive values compete, so zeros and negatives are skipped, and a zero
					// seed is replaced by the first positive value. For [0, 5, 3], the seed 0
					// becomes 5, then 3 beats 5, giving 3. If no value is positive, the seed is
					// returned, so [-2, 0] gives -2.
					if(((Number) obj).doubleValue() > 0)
					{
						if(nMin.doubleValue() == 0)
						{
							nMin = (Number) obj;
						}
						else
						{
							if(((Number) obj).doubleValue() < nMin.doubleValue())
							{
								nMin = (Number) obj;
							}
						}
					}
				}
				++startIndex;
			}
			return nMin;
		}
	}

	/**
	 * 绝对值小于 0.001 时视为零
	 */
	public static boolean isZero(float f)
	{
		// The bounds are strict, so exactly 0.001 or -0.001 does not count as zero.
		return ((f) < 0.001f && (f) > -0.001f);
	}

	public static boolean isZero(double d)
	{
		return ((d) < EPSILON && (d) > -EPSILON);
	}

	public static String formatMinutes(float minutes)
	{
		DecimalFormat format = new DecimalFormat("00");
		format.setMaximumIntegerDigits(2);
		// Whole hours and leftover minutes are each truncated toward zero and padded to two
		// digits, so 605.5 gives "10:05". setMaximumIntegerDigits(2) keeps only the last two hour
		// digits, so 6000 minutes gives "00:00".
		return format.format((short) ((int) (minutes / 60.0f))) + ":" + format.format((short) ((int) (minutes % 60.0f)));
	}

	public static String formatTime(int timeInt)
	{
		// Splits an HHMM int at 100 and pads both parts, so 930 gives "09:30".
		return minuteFormat.format(timeInt / 100) + ":" + (minuteFormat.format(timeInt % 100));
	}
}
