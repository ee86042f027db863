package com.wellebex.quotewidget.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.wellebex.quotewidget.item.Market;
import com.wellebex.quotewidget.item.Stock;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Quote basics shared by the widgets and the data center. A code type is "MARKET.TYPE[.BOARD]",
 * e.g. "XSHG.ESA.M": the market comes first, then the security type in the CFI style the quote
 * server uses (ES shares, ESA A shares, EU fund units, D... bonds, FF financial futures, FC
 * commodity futures, MRI indices). Price unit, precision, trade date and summer-time flag come
 * from the market information the server sends (sMarketItem, sMarketTypeMap).
 */
public class QWQuoteBase {
	private static final String PREF_NAME = "qw_market_infos";

	public static HashMap<String, Market> sMarketItem = new HashMap<String, Market>();
	public static HashMap<String, Market.TypeItem> sMarketTypeMap = new HashMap<String, Market.TypeItem>();

	public enum SORT {
		STOCK_CODE, STOCK_NAME, NEW_PRICE, OPEN_PRICE, PRE_CLOSE_PRICE, AVERAGE_PRICE, HIGH_PRICE, LOW_PRICE,
		AMPLITUDE, ENTRUST_RATIO, ENTRUST_DIFF, VOLUME_RATIO, CHANGE_HAND_RATIO, PRICE_CHANGE_PERCENT,
		PRICE_CHANGE, TOTAL_MONEY, TOTAL_VOLUME, CURRENT, PE_RATIO, INSIDE, OUTSIDE, MARKET_VALUE,
		FUND_NETVALUE, FUTURES_AMOUNT, FUTURES_AMOUNTDELTA
	}

	public enum StockCategory {
		CN_STOCK, HK_STOCK, US_STOCK, OTHER
	}

	/** K-line period codes of the quote server (field 20044). */
	public static class KLinePeroid {
		public static final int PEROID_1MIN = 1;
		public static final int PEROID_5MIN = 2;
		public static final int PEROID_15MIN = 3;
		public static final int PEROID_30MIN = 4;
		public static final int PEROID_60MIN = 5;
		public static final int PEROID_DAY = 6;
		public static final int PEROID_WEEK = 7;
		public static final int PEROID_MONTH = 8;
	}

	public static String getMarketType(String codeType) {
		if (codeType == null) {
			return "";
		}
		int dot = codeType.indexOf('.');
		return (dot < 0 ? codeType : codeType.substring(0, dot)).toUpperCase(Locale.ENGLISH);
	}

	/** The type part after the market: "XSHG.ESA.M" gives "ESA.M". */
	private static String getType(Stock stock) {
		String codeType = stock == null ? null : stock.getCodeType();
		if (codeType == null) {
			return "";
		}
		int dot = codeType.indexOf('.');
		return dot < 0 ? "" : codeType.substring(dot + 1).toUpperCase(Locale.ENGLISH);
	}

	private static String market(Stock stock) {
		return stock == null ? "" : getMarketType(stock.getCodeType());
	}

	public static boolean isIndex(Stock stock) {
		return getType(stock).startsWith("MRI");
	}

	public static boolean isFund(Stock stock) {
		return getType(stock).startsWith("EU");
	}

	public static boolean isBond(Stock stock) {
		return getType(stock).startsWith("D");
	}

	public static boolean isFuture(Stock stock) {
		return getType(stock).startsWith("F");
	}

	public static boolean isFinanceFuture(Stock stock) {
		return getType(stock).startsWith("FF");
	}

	public static boolean isCommdityFuture(Stock stock) {
		return getType(stock).startsWith("FC");
	}

	/** Block (sector) codes live in the block markets XBHS (Shanghai-Shenzhen) and XBHK. */
	public static boolean isBlock(Stock stock) {
		return market(stock).startsWith("XBH");
	}

	public static boolean isNeeqBlock(Stock stock) {
		return isBlock(stock) && getType(stock).contains("NEEQ");
	}

	public static boolean isHS(Stock stock) {
		String m = market(stock);
		return "XSHG".equals(m) || "XSHE".equals(m);
	}

	public static boolean isHk(Stock stock) {
		String m = market(stock);
		return "XHKG".equals(m) || "HKM".equals(m);
	}

	public static boolean isUsStock(Stock stock) {
		String m = market(stock);
		return "XNYS".equals(m) || "XNAS".equals(m) || "XASE".equals(m);
	}

	public static StockCategory getStockCategory(Stock stock) {
		if (isHS(stock)) {
			return StockCategory.CN_STOCK;
		}
		if (isHk(stock)) {
			return StockCategory.HK_STOCK;
		}
		return isUsStock(stock) ? StockCategory.US_STOCK : StockCategory.OTHER;
	}

	private static Market.TypeItem getTypeItem(String codeType) {
		return codeType == null ? null : sMarketTypeMap.get(codeType.toUpperCase(Locale.ENGLISH));
	}

	/** The server sends prices as integers; this is the divisor (1000 unless the market says). */
	public static float getPriceUnit(String codeType) {
		Market.TypeItem item = getTypeItem(codeType);
		return item != null && item.getPriceUnit() > 0 ? item.getPriceUnit() : 1000f;
	}

	public static float getPriceUnit(Stock stock) {
		return getPriceUnit(stock == null ? null : stock.getCodeType());
	}

	public static int getPricePrecision(String codeType) {
		Market.TypeItem item = getTypeItem(codeType);
		if (item != null && item.getPricePrecision() > 0) {
			return item.getPricePrecision();
		}
		Market market = sMarketItem.get(getMarketType(codeType));
		return market != null && market.getPricePrecision() > 0 ? market.getPricePrecision() : 2;
	}

	public static long getMarketTypeTradeDate(Stock stock) {
		Market.TypeItem item = getTypeItem(stock == null ? null : stock.getCodeType());
		return item == null ? 0 : item.getTradeDate();
	}

	public static int getMarketTypeSummerTimeFlag(String codeType) {
		Market market = sMarketItem.get(getMarketType(codeType));
		return market == null ? 0 : market.getSummerTimeFlag();
	}

	/** The known market type codes. */
	public static String[] getMarketTypeArray() {
		return sMarketTypeMap.keySet().toArray(new String[0]);
	}

	/** Short market names ("SS", "SZ", "HK") to market codes. */
	public static String convertAbbreviationMarketType(String marketType) {
		if ("SS".equalsIgnoreCase(marketType)) {
			return "XSHG";
		}
		if ("SZ".equalsIgnoreCase(marketType)) {
			return "XSHE";
		}
		if ("HK".equalsIgnoreCase(marketType)) {
			return "XHKG";
		}
		return marketType;
	}

	/** Market code of a code type to its short name; the inverse of convertAbbreviationMarketType. */
	public static String getAbbreviationMarketType(String codeType) {
		String m = getMarketType(codeType);
		if ("XSHG".equals(m)) {
			return "SS";
		}
		if ("XSHE".equals(m)) {
			return "SZ";
		}
		return "XHKG".equals(m) ? "HK" : m;
	}

	/**
	 * The stock's symbol as the open API and the realtime table use it: code, a dot, the short
	 * market name ("600570.SS"), as in the symbol lists H5DataCenter sends.
	 */
	public static String getDisplayCode(Stock stock) {
		return stock == null ? "" : stock.getStockCode() + "." + getAbbreviationMarketType(stock.getCodeType());
	}

	/** Stored form of a stock in the my-stock list: "market-code". */
	public static String serializeStock(Stock stock) {
		return stock.getMarketType() + "-" + stock.getStockCode();
	}

	/** Reads serializeStock's form back; null when it has no "-". */
	public static Stock parseStock(String str) {
		int dash = str == null ? -1 : str.indexOf('-');
		if (dash <= 0 || dash == str.length() - 1) {
			return null;
		}
		return new Stock(str.substring(dash + 1), str.substring(0, dash));
	}

	/** The period sent to the server; all markets use the same period codes. */
	public static int getKlinePeroid(Stock stock, int peroid) {
		return peroid;
	}

	/** A sort id such as "COL_PRICE_CHANGE_PERCENT" or "PRICE_CHANGE"; null when unknown. */
	public static SORT getSortType(String sortId) {
		if (sortId == null) {
			return null;
		}
		String name = sortId.toUpperCase(Locale.ENGLISH);
		if (name.startsWith("COL_")) {
			name = name.substring(4);
		}
		try {
			return SORT.valueOf(name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** For the boards of the Shenzhen market (SME, GEM, NEEQ): {"flag": 1..3}; null otherwise. */
	public static HashMap<String, Object> getOtherStockTypeResult(Stock stock) {
		String type = getType(stock);
		String[] boards = { "SMSE", "GEM", "NEEQ" };
		for (int i = 0; i < boards.length; i++) {
			if (type.endsWith("." + boards[i])) {
				HashMap<String, Object> result = new HashMap<String, Object>();
				result.put("flag", i + 1);
				result.put("board", boards[i]);
				return result;
			}
		}
		return null;
	}

	/** "20160301" to "2016-03-01"; other text is returned as it is. */
	public static String getFundNetWorthTime(String endDate) {
		if (endDate == null || endDate.length() < 8 || !endDate.substring(0, 8).matches("\\d{8}")) {
			return endDate;
		}
		return endDate.substring(0, 4) + "-" + endDate.substring(4, 6) + "-" + endDate.substring(6, 8);
	}

	/** "bold" (or a CSS weight of 600 and more) gives the bold face. */
	public static Typeface getTypefaceByString(String weight) {
		if (weight == null) {
			return Typeface.DEFAULT;
		}
		if ("bold".equalsIgnoreCase(weight) || weight.matches("[6-9]00")) {
			return Typeface.DEFAULT_BOLD;
		}
		return Typeface.DEFAULT;
	}

	/** Shows the market's short name in the label, or hides the label when there is none. */
	public static void setMarketFlag(Resources res, TextView textView, Stock stock) {
		String flag = null;
		if (isHS(stock)) {
			flag = "XSHG".equals(market(stock)) ? "沪" : "深";
		} else if (isHk(stock)) {
			flag = "港";
		} else if (isUsStock(stock)) {
			flag = "美";
		}
		textView.setText(flag);
		textView.setVisibility(flag == null ? View.GONE : View.VISIBLE);
	}

	/**
	 * Special-marker labels: bit 0 margin trading ("融"), bit 1 stock connect ("通"). The first
	 * set marker goes to the first label, the next to the second; unused labels are hidden.
	 */
	public static void setBusiFlag(Resources res, TextView first, TextView second, Stock stock, boolean showAll) {
		long marker = stock == null ? 0 : stock.getSpecialMarker();
		String[] names = { "融", "通" };
		TextView[] views = { first, second };
		int used = 0;
		for (int bit = 0; bit < names.length; bit++) {
			if ((marker & (1L << bit)) != 0) {
				views[used].setText(names[bit]);
				views[used].setVisibility(View.VISIBLE);
				used++;
			}
		}
		for (; used < views.length; used++) {
			views[used].setVisibility(View.GONE);
		}
	}

	/** Keeps the market information for the next start; QWInitClass.LoadMarketInfos reads it. */
	public static void saveMarketInfos(Context context) {
		JSONArray markets = new JSONArray();
		try {
			for (Market m : sMarketItem.values()) {
				JSONObject o = new JSONObject();
				o.put("code", m.getMarketCode());
				o.put("name", m.getMarketName());
				o.put("tradeDate", m.getTradeDate());
				o.put("summer", m.getSummerTimeFlag());
				o.put("timezone", m.getTimezone());
				o.put("precision", m.getPricePrecision());
				o.put("tz", m.getTimeZoneCode());
				markets.put(o);
			}
			JSONArray types = new JSONArray();
			for (Market.TypeItem t : sMarketTypeMap.values()) {
				JSONObject o = new JSONObject();
				o.put("code", t.getMarketTypeCode());
				o.put("name", t.getMarketTypeName());
				o.put("unit", t.getPriceUnit());
				o.put("precision", t.getPricePrecision());
				o.put("tradeDate", t.getTradeDate());
				types.put(o);
			}
			SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
			sp.edit().putString("markets", markets.toString()).putString("types", types.toString()).apply();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
