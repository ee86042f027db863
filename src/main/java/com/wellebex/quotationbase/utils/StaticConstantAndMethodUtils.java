/*
 * Turns quote fields from a market-data source into values on Realtime, StockKline.Item and
 * StockTrend.Item objects. Two static maps, filled once by the static initializer, pair each field
 * key with a value of the form "getterName#flag". The flag after the '#' marks the value as not
 * price related ("0"), a price ("1") or a bid/offer level list ("2"). The three fill methods are
 * separate if-else chains: each takes one key and its raw string, parses it and calls the matching
 * setter, and ignores keys it does not know. getALL_KEY returns the realtime map's keys as a new
 * list.
 */
package com.wellebex.quotationbase.utils;

import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.StockTrend;
import com.wellebex.quotewidget.kline.StockKline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * All members are static, so the class is used without instances and its two maps are shared by
 * every caller in the process.
 */
public class StaticConstantAndMethodUtils {
	/**
	 * Flag appended after '#' in map values; splitting a value such as "getOpenPrice#1" on '#'
	 * gives the getter name first and the flag second.
	 */
	public static final String METHOD_NO_RELATED_PRICE = "0";
	public static final String METHOD_RELATED_PRICE = "1";
	/**
	 * Used only for the bid and offer group entries, whose values are lists of price levels rather
	 * than a single number.
	 */
	public static final String METHOD_RELATED_BIDOROFFER_PRICELEVEL = "2";
	
    /**
     * Realtime field key to "getter#flag"; public, static and not final, so any code can add or
     * replace entries after class load, and getALL_KEY reports whatever it holds at the time of
     * the call.
     */
    public static HashMap<String, String> filedNameToMethodNameHashMap = new HashMap<String, String>();
    /**
     * Same value format as the realtime map but for K-line fields; keys such as open_px appear in
     * both maps and map to the same getter names on a different item type.
     */
    public static HashMap<String, String> filedNameToMethodNameForKlineHashMap = new HashMap<String, String>();
    
    static {
		// Runs once when the class is loaded, before any static member is used; being a HashMap,
		// later iteration does not follow this insertion order.
		filedNameToMethodNameHashMap.put("data_timestamp", "getTimestamp#" + METHOD_NO_RELATED_PRICE);// 时间戳
		filedNameToMethodNameHashMap.put("shares_per_hand", "getHand#" + METHOD_NO_RELATED_PRICE);// 每手股数
		filedNameToMethodNameHashMap.put("prod_name", "getName#" + METHOD_NO_RELATED_PRICE);// 名称
		// Flag 2 rather than 1 because the value holds several price levels, parsed by
		// fillValueToRealtime into a list.
		filedNameToMethodNameHashMap.put("bid_grp", "getBuyPriceList#" + METHOD_RELATED_BIDOROFFER_PRICELEVEL);// 买档
		filedNameToMethodNameHashMap.put("offer_grp", "getSellPriceList#" + METHOD_RELATED_BIDOROFFER_PRICELEVEL);// 卖档
		filedNameToMethodNameHashMap.put("open_px", "getOpenPrice#" + METHOD_RELATED_PRICE);// 开盘价
		filedNameToMethodNameHashMap.put("high_px", "getHighPrice#" + METHOD_RELATED_PRICE);// 最高价
		filedNameToMethodNameHashMap.put("low_px", "getLowPrice#" + METHOD_RELATED_PRICE);// 最低价
		filedNameToMethodNameHashMap.put("last_px", "getNewPrice#" + METHOD_RELATED_PRICE);// 最新价
		filedNameToMethodNameHashMap.put("avg_px", "getAveragePrice#" + METHOD_RELATED_PRICE);// 均价
		filedNameToMethodNameHashMap.put("preclose_px", "getPreClosePrice#" + METHOD_RELATED_PRICE);// 昨收
		filedNameToMethodNameHashMap.put("business_balance", "getTotalMoney#" + METHOD_RELATED_PRICE);// 总金额
		filedNameToMethodNameHashMap.put("business_amount", "getTotalVolume#" + METHOD_NO_RELATED_PRICE);// 总量
		filedNameToMethodNameHashMap.put("w52_low_px", "get52WeekLowPrice#" + METHOD_RELATED_PRICE);// 52周最低价
		filedNameToMethodNameHashMap.put("w52_high_px", "get52WeekHighPrice#" + METHOD_RELATED_PRICE);// 52周最高价
		filedNameToMethodNameHashMap.put("px_change", "getPriceChange#" + METHOD_RELATED_PRICE);// 涨跌
		filedNameToMethodNameHashMap.put("px_change_rate", "getPriceChangePrecent#" + METHOD_NO_RELATED_PRICE);// 涨幅
		filedNameToMethodNameHashMap.put("amount", "getFuturesAmount#" + METHOD_NO_RELATED_PRICE);// 当前持仓量
		filedNameToMethodNameHashMap.put("entrust_diff", "getEntrustDiff#" + METHOD_NO_RELATED_PRICE);// 当前委托差
		filedNameToMethodNameHashMap.put("prev_amount", "getFuturesPrevAmount#" + METHOD_NO_RELATED_PRICE);// 前一交易日持仓量
		filedNameToMethodNameHashMap.put("settlement", "getFuturesSettlement#" + METHOD_RELATED_PRICE);// 当前结算
		filedNameToMethodNameHashMap.put("prev_settlement", "getFuturesPrevSettlement#" + METHOD_RELATED_PRICE);// 昨日结算
		filedNameToMethodNameHashMap.put("delta_index", "getFuturesAmountDelta#" + METHOD_NO_RELATED_PRICE);// 持仓量差值
		filedNameToMethodNameHashMap.put("market_value", "getMarketValue#" + METHOD_RELATED_PRICE);// 总市值
		filedNameToMethodNameHashMap.put("circulation_value", "getCirculationValue#" + METHOD_RELATED_PRICE);// 流通市值
		filedNameToMethodNameHashMap.put("dyn_pb_rate", "getPBRate#" + METHOD_NO_RELATED_PRICE);// 市净率
		filedNameToMethodNameHashMap.put("pe_rate", "getPE#" + METHOD_NO_RELATED_PRICE);// 市盈率
		filedNameToMethodNameHashMap.put("entrust_rate", "getEntrustRate#" + METHOD_NO_RELATED_PRICE);// 委托比例
		filedNameToMethodNameHashMap.put("turnover_ratio", "getTurnoverRatio#" + METHOD_NO_RELATED_PRICE);// 换手率
		filedNameToMethodNameHashMap.put("vol_ratio", "getVolumeRatio#" + METHOD_NO_RELATED_PRICE);// 量比
		filedNameToMethodNameHashMap.put("amplitude", "getAmplitude#" + METHOD_NO_RELATED_PRICE);// 振幅
		filedNameToMethodNameHashMap.put("current_amount", "getCurrent#" + METHOD_NO_RELATED_PRICE);// 现量
		filedNameToMethodNameHashMap.put("money_type", "getCurrency#" + METHOD_NO_RELATED_PRICE);// 币种
		filedNameToMethodNameHashMap.put("trade_status", "getTradeStatus#" + METHOD_NO_RELATED_PRICE);// 交易状态
		filedNameToMethodNameHashMap.put("chi_spelling_grp", "getChiSpellingGrp#" + METHOD_NO_RELATED_PRICE);// 拼音
		filedNameToMethodNameHashMap.put("hq_type_code", "getCodeType#" + METHOD_NO_RELATED_PRICE);// 代码类型
		filedNameToMethodNameHashMap.put("ipo_price", "getIpoPrice#" + METHOD_RELATED_PRICE);// 发行价
		filedNameToMethodNameHashMap.put("issue_date", "getIssueDate#" + METHOD_NO_RELATED_PRICE);// 发行日期
		filedNameToMethodNameHashMap.put("up_px", "getHighLimitPrice#" + METHOD_RELATED_PRICE);// 涨停价
		filedNameToMethodNameHashMap.put("down_px", "getLowLimitPrice#" + METHOD_RELATED_PRICE);// 跌停价
		filedNameToMethodNameHashMap.put("business_amount_in", "getInside#" + METHOD_NO_RELATED_PRICE);// 内盘
		filedNameToMethodNameHashMap.put("business_amount_out", "getOutside#" + METHOD_NO_RELATED_PRICE);// 外盘
		filedNameToMethodNameHashMap.put("eps", "getEPS#" + METHOD_RELATED_PRICE);// 每股收益
		filedNameToMethodNameHashMap.put("bps", "getNetAsset#" + METHOD_RELATED_PRICE);// 每股净资产
		filedNameToMethodNameHashMap.put("iopv", "getFundValue#" + METHOD_RELATED_PRICE);// 基金净值
		filedNameToMethodNameHashMap.put("exercise_date", "getExerciseDate#" + METHOD_NO_RELATED_PRICE);// 行权日
		filedNameToMethodNameHashMap.put("expire_date", "getExpireDate#" + METHOD_NO_RELATED_PRICE);// 到期日
		filedNameToMethodNameHashMap.put("exercise_price", "getExercisePrice#" + METHOD_RELATED_PRICE);// 行权价
		filedNameToMethodNameHashMap.put("call_put", "getCallPut#" + METHOD_NO_RELATED_PRICE);// 认购认沽标识
		filedNameToMethodNameHashMap.put("underlying", "getUnderlying#" + METHOD_NO_RELATED_PRICE);// 标的证券名称
		filedNameToMethodNameHashMap.put("min5_chgpct", "getMin5Chgpct#" + METHOD_NO_RELATED_PRICE);// 5分钟涨跌幅
		filedNameToMethodNameHashMap.put("gamma_index", "getGammaIndex#" + METHOD_NO_RELATED_PRICE);// Gamma指标
		filedNameToMethodNameHashMap.put("real_leverage", "getRealLeverage#" + METHOD_NO_RELATED_PRICE);// 实际杠杆
		filedNameToMethodNameHashMap.put("option_price", "getOptionPrice#" + METHOD_RELATED_PRICE);// 理论价值
        
        // K-line entries; close_px and min_time exist only here, while avg_px and last_px exist
        // only in the realtime map.
        filedNameToMethodNameForKlineHashMap.put("date", "getDate#" + METHOD_NO_RELATED_PRICE);
        filedNameToMethodNameForKlineHashMap.put("min_time", "getTime#" + METHOD_NO_RELATED_PRICE);
        filedNameToMethodNameForKlineHashMap.put("open_px", "getOpenPrice#" + METHOD_RELATED_PRICE);
        filedNameToMethodNameForKlineHashMap.put("high_px", "getHighPrice#" + METHOD_RELATED_PRICE);
        filedNameToMethodNameForKlineHashMap.put("low_px", "getLowPrice#" + METHOD_RELATED_PRICE);
        filedNameToMethodNameForKlineHashMap.put("close_px", "getClosePrice#" + METHOD_RELATED_PRICE);
        filedNameToMethodNameForKlineHashMap.put("settlement", "getSettlement#" + METHOD_RELATED_PRICE);
        filedNameToMethodNameForKlineHashMap.put("business_balance", "getMoney#" + METHOD_RELATED_PRICE);
        filedNameToMethodNameForKlineHashMap.put("business_amount", "getVolume#" + METHOD_NO_RELATED_PRICE);
    }
	
	/**
	 * Matches key against each field name in turn and sets only that field on realtime. An unknown
	 * key changes nothing and raises no error. A null key throws NullPointerException at the first
	 * equals. A value that is not a String throws ClassCastException. A parse failure propagates
	 * with realtime left as it was before this call.
	 */
	public static void fillValueToRealtime(Realtime realtime, String key, Object value) {
		// The cast happens before any key check, so it applies even to keys that end up ignored.
		String valueStr = (String) value;
		if (key.equals("data_timestamp")) {
			realtime.setTimestamp(Long.parseLong(valueStr));
		}
		else if (key.equals("shares_per_hand")) { // 每手股数
			realtime.setHand(Integer.parseInt(valueStr));
		}
		else if (key.equals("prod_name")) { // 名称
			realtime.setName(valueStr);
		}
		else if (key.equals("bid_grp")) { // 买档
			// Value is a flat comma-separated list of triples price,volume,entrustCount. For
			// example "10.5,200,3,10.4,100,1" gives two items, (10.5, 200, 3) and (10.4, 100, 1).
			// A token count that is not a multiple of three throws ArrayIndexOutOfBoundsException.
			// An empty string splits into one empty token, and Float.parseFloat throws on it.
			ArrayList<Realtime.PriceVolumeItem> list = new ArrayList<Realtime.PriceVolumeItem>();
			String[] priceVolumeInfo = valueStr.split(",");
			// Stepping by three moves from one triple's price token to the next triple's price
			// token.
			for (int j = 0; j < priceVolumeInfo.length; j += 3) {
				Realtime.PriceVolumeItem item = new Realtime.PriceVolumeItem();
				item.price =  Float.parseFloat(priceVolumeInfo[j]);
				item.volume =  Long.parseLong(priceVolumeInfo[j + 1]);
				item.entrustCount = Integer.parseInt(priceVolumeInfo[j + 2]);
				list.add(item);
			}
			// Replaces the whole buy list with the newly parsed one; levels from an earlier call
			// are not merged in.
			realtime.setBuyPriceList(list);
		}
		else if (key.equals("offer_grp")) { // 卖档
			// Same triple format and the same failure cases as the bid branch, but it fills the
			// sell list.
			ArrayList<Realtime.PriceVolumeItem> list = new ArrayList<Realtime.PriceVolumeItem>();
			String[] priceVolumeInfo = valueStr.split(",");
			for (int j = 0; j <  priceVolumeInfo.length; j+=3) {
				Realtime.PriceVolumeItem item = new Realtime.PriceVolumeItem();
				item.price = Float.parseFloat(priceVolumeInfo[j]);
				item.volume = Long.parseLong(priceVolumeInfo[j + 1]);
				item.entrustCount = Integer.parseInt(priceVolumeInfo[j + 2]);
				list.add(item);
			}
			realtime.setSellPriceList(list);
		}
		else if (key.equals("open_px")) { // 开盘价
			realtime.setOpenPrice(Float.parseFloat(valueStr));
		}
		else if (key.equals("high_px")) { // 最高价
			realtime.setHighPrice(Float.parseFloat(valueStr));
		}
		else if (key.equals("low_px")) { // 最低价
			realtime.setLowPrice(Float.parseFloat(valueStr));
		}
		else if (key.equals("last_px")) { // 最新价
			realtime.setNewPrice(Float.parseFloat(valueStr));
		}
		else if (key.equals("avg_px")) { // 均价
			realtime.setAveragePrice(Float.parseFloat(valueStr));
		}
		else if (key.equals("preclose_px")) { // 昨收
			realtime.setPreClosePrice(Float.parseFloat(valueStr));
		}
		else if (key.equals("business_balance")) { // 总金额
			// Float keeps about seven significant digits, so a total such as "123456789" is stored
			// as 123456792.0.
			realtime.setTotalMoney(Float.parseFloat(valueStr));
		}
		else if (key.equals("business_amount")) { // 总量
			realtime.setTotalVolume(Long.parseLong(valueStr));
		}
		else if (key.equals("w52_low_px")) { // 52周最低价
			realtime.set52WeekLowPrice(Float.parseFloat(valueStr));
		}
		else if (key.equals("w52_high_px")) { // 52周最高价
			realtime.set52WeekHighPrice(Float.parseFloat(valueStr));
		}
		else if (key.equals("px_change")) { // 涨跌
			// Passed through as raw text without parsing, so no NumberFormatException can arise
			// here; the same holds for the other setters below that receive valueStr directly.
			realtime.setPriceChange(valueStr);
		}
		else if (key.equals("px_change_rate")) { // 涨幅
			realtime.setPriceChangePrecent(valueStr);
		}
		else if (key.equals("amount")) { // 当前持仓量
			realtime.setFuturesAmount(Long.parseLong(valueStr));
		}
		else if (key.equals("entrust_diff")) { // 当前委托差
			realtime.setEntrustDiff(Float.parseFloat(valueStr));
		}
		else if (key.equals("prev_amount")) { // 前一交易日持仓量
			realtime.setFuturesPrevAmount(Long.parseLong(valueStr));
		}
		else if (key.equals("settlement")) { // 当前结算
			realtime.setFuturesSettlement(Float.parseFloat(valueStr));
		}
		else if (key.equals("prev_settlement")) { // 昨日结算
			realtime.setFuturesPrevSettlement(Float.parseFloat(valueStr));
		}
		else if (key.equals("delta_index")) { // 持仓量差值
			realtime.setFuturesAmountDelta(Long.parseLong(valueStr));
		}
		else if (key.equals("market_value")) { // 总市值
			realtime.setMarketValue(valueStr);
		}
		else if (key.equals("circulation_value")) { // 流通市值
			realtime.setCirculationValue(valueStr);
		}
		else if (key.equals("dyn_pb_rate")) { // 市净率
			realtime.setPBRate(valueStr);
		}
		else if (key.equals("pe_rate")) { // 市盈率
			realtime.setPE(valueStr);
		}
		else if (key.equals("entrust_rate")) { // 委托比例
			realtime.setEntrustRate(Float.parseFloat(valueStr));
		}
		else if (key.equals("turnover_ratio")) { // 换手率
			realtime.setTurnoverRatio(Float.parseFloat(valueStr));
		}
		else if (key.equals("vol_ratio")) { // 量比
			realtime.setVolumeRatio(Float.parseFloat(valueStr));
		}
		else if (key.equals("amplitude")) { // 振幅
			realtime.setAmplitude(Float.parseFloat(valueStr));
		}
		else if (key.equals("current_amount")) { // 现量
			// Parsed as int while the other volume fields use long, so text above 2147483647
			// throws NumberFormatException.
			realtime.setCurrent(Integer.parseInt(valueStr));
		}
		else if (key.equals("money_type")) { // 币种
			realtime.setCurrency(valueStr);
		}
		else if (key.equals("trade_status")) { // 交易状态
			// Status is stored as an integer code, so non-numeric text throws
			// NumberFormatException.
			realtime.setTradeStatus(Integer.parseInt(valueStr));
		}
		else if (key.equals("chi_spelling_grp")) { // 拼音
			realtime.setChiSpellingGrp(valueStr);
		}
		else if (key.equals("hq_type_code")) { // 代码类型
			realtime.setCodeType(valueStr);
		}
		else if (key.equals("ipo_price")) { // 发行价
			realtime.setIpoPrice(Float.parseFloat(valueStr));
		}
		else if (key.equals("issue_date")) { // 发行日期
			realtime.setIssueDate(Long.parseLong(valueStr));
		}
		else if (key.equals("up_px")) { // 涨停价
			realtime.setHighLimitPrice(Float.parseFloat(valueStr));
		}
		else if (key.equals("down_px")) { // 跌停价
			realtime.setLowLimitPrice(Float.parseFloat(valueStr));
		}
		else if (key.equals("business_amount_in")) { // 内盘
			realtime.setInside(Long.parseLong(valueStr));
		}
		else if (key.equals("business_amount_out")) { // 外盘
			realtime.setOutside(Long.parseLong(valueStr));
		}
		else if (key.equals("eps")) { // 每股收益
			realtime.setEPS(valueStr);
		}
		else if (key.equals("bps")) { // 每股净资产
			realtime.setNetAsset(valueStr);
		}
		else if (key.equals("iopv")) { // 基金净值
			realtime.setFundValue(Float.parseFloat(valueStr));
		}
		else if (key.equals("exercise_date")) { // 行权日
			realtime.setExerciseDate(Long.parseLong(valueStr));
		}
		else if (key.equals("expire_date")) { // 到期日
			realtime.setExpireDate(Long.parseLong(valueStr));
		}
		else if (key.equals("exercise_price")) { // 行权价
			realtime.setExercisePrice(Float.parseFloat(valueStr));
		}
		else if (key.equals("call_put")) { // 认购认沽标识
			realtime.setCallPut(valueStr);
		}
		else if (key.equals("underlying")) { // 标的证券名称
			realtime.setUnderlying(valueStr);
		}
		else if (key.equals("min5_chgpct")) { // 5分钟涨跌幅
			realtime.setMin5Chgpct(valueStr);
		}
		else if (key.equals("gamma_index")) { // Gamma指标
			// Long.parseLong accepts only whole numbers, so text such as "1.5" throws
			// NumberFormatException here and in the real_leverage branch.
			realtime.setGammaIndex(Long.parseLong(valueStr));
		}
		else if (key.equals("real_leverage")) { // 实际杠杆
			realtime.setRealLeverage(Long.parseLong(valueStr));
		}
		else if (key.equals("option_price")) { // 理论价值
			realtime.setOptionPrice(Float.parseFloat(valueStr));
		}
	}
	/**
	 * Parameter order differs from fillValueToRealtime: key and value come first and the target
	 * item comes last. The value is already typed as String, so no cast is done. Unknown keys are
	 * ignored, and parse errors propagate to the caller.
	 */
	public static void fillValueToStockKlineItem(String key, String value, StockKline.Item item) {
		if (key.equals("date")) {
			// Parsed with Integer.parseInt, so the text must be a whole number within int range;
			// min_time follows the same rule.
			item.setDate(Integer.parseInt(value));
		}
		else if (key.equals("min_time")) {
			item.setTime(Integer.parseInt(value));
		}
		else if (key.equals("open_px")) {
			item.setOpenPrice(Float.parseFloat(value));
		}
		else if (key.equals("high_px")) {
			item.setHighPrice(Float.parseFloat(value));
		}
		else if (key.equals("low_px")) {
			item.setLowPrice(Float.parseFloat(value));
		}
		else if (key.equals("close_px")) {
			item.setClosePrice(Float.parseFloat(value));
		}
		else if (key.equals("settlement")) {
			item.setSettlement(Float.parseFloat(value));
		}
		else if (key.equals("business_balance")) {
			// Stored as long here, while Realtime and trend items keep business_balance as float; a
			// value like "1234.5" loses its fractional part on this path.
			item.setMoney((long) Double.parseDouble(value));
		}
		else if (key.equals("business_amount")) {
			// Volume stays an exact long here, while money on this path goes through a double
			// first.
			item.setVolume(Long.parseLong(value));
		}
		
	}
	
	/**
	 * Handles per-point trend data, which has no key map in this class. hq_px and wavg_px are
	 * trend-only keys that appear in neither map. Keys not listed are ignored.
	 */
	public static void fillValueToStockTrendItem(String key, String value, StockTrend.Item item) {
		if (key.equals("hq_px")) {
			item.setPrice(Float.parseFloat(value));
		}
		else if (key.equals("avg_px")) {
			item.setAvg(Float.parseFloat(value));
		}
		else if (key.equals("wavg_px")) {
			item.setWavg(Float.parseFloat(value));
		}
		else if (key.equals("business_amount")) {
			item.setVol(Long.parseLong(value));
		}
		else if (key.equals("business_balance")) {
			// Money is a float on trend items, with the same seven-digit precision as Realtime's
			// total money; for example, "123456789" becomes 123456792.0.
			item.setMoney(Float.parseFloat(value));
		}

	}
	
	/**
	 * Builds a new list on each call from the realtime map only; the K-line map's keys are not
	 * included. The list order follows HashMap iteration, not the order of the put calls.
	 */
	public static ArrayList<String>	getALL_KEY() {
		ArrayList<String> ALL_KEY = new ArrayList<String>();
		Iterator<Map.Entry<String,String>> iterator = filedNameToMethodNameHashMap.entrySet().iterator();
		// do-while calls next() before the first hasNext() check, so if the map were emptied at
		// run time this would throw NoSuchElementException instead of returning an empty list.
		do {
			// Only the key of each entry is kept; the "getter#flag" value is dropped.
			ALL_KEY.add(iterator.next().getKey());
		} while (iterator.hasNext());
		return ALL_KEY;
	}

}
