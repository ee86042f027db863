/*
 * Classifies a Stock as Chinese or US by the prefix of its code type, and converts between Stock,
 * Realtime and a "marketType-stockCode" key string. getCategory treats only the XNAS., XNYS. and
 * XASE. prefixes as US and falls back to CN for everything else, including a null stock; isUsStock
 * builds on it. parseStock reads back keys in the same dash-separated form that toMarketKey
 * writes.
 */
package com.wellebex.winner.quote.tdc.base;

import android.text.TextUtils;

import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 股票数据工具类
 */
public final class QiiStockUtils {


	/**
	 * INDEX_0 to INDEX_6 cover exactly the seven positions of indexTable.
	 */
	public static final int INDEX_0 = 0;
	public static final int INDEX_1 = 1;
	public static final int INDEX_2 = 2;
	public static final int INDEX_3 = 3;
	public static final int INDEX_4 = 4;
	public static final int INDEX_5 = 5;
	public static final int INDEX_6 = 6;

	static int[] indexTable = { 6, 7, 8, 2, 3, 4, 5 };

    public enum StockCategory {
        CN_STOCK, US_STOCK
    }
    
    static boolean isNumericCode(Stock stock)
    {
    	String codeType = stock.getCodeType();
    	// A code type made only of digits counts as numeric and is sorted as CN before any prefix
    	// check.
    	Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(codeType).matches();
    }

	public static StockCategory getCategory(Stock stock)
	{

		if (stock == null)
		{
			return StockCategory.CN_STOCK;
		}
		else
		{
			final String prefix = stock.getCodeType();
			if (isNumericCode(stock))
			{
				return StockCategory.CN_STOCK;
			}
			else if (prefix.startsWith("XSHG.") || prefix.startsWith("XSHE."))
			{
				return StockCategory.CN_STOCK;
			}
			else if (prefix.startsWith("XNAS.") || prefix.startsWith("XNYS.")
					|| prefix.startsWith("XASE."))
			{
				return StockCategory.US_STOCK;
			}
			else
			{
				return StockCategory.CN_STOCK;
			}

		}
	}

	public static boolean isUsExchangeCode(String code)
	{
		// Null or empty codes give false; the prefixes are the same three that getCategory maps to
		// US_STOCK.
		return !TextUtils.isEmpty(code) && (code.startsWith("XNAS.") || code.startsWith("XNYS.") || code.startsWith("XASE."));
	}

	public static boolean isMriStock(Stock stock)
	{
		// Upper-casing makes the check case-insensitive, so ".mri" and ".MRI" both match; stock
		// and its code type must be non-null.
		String marketCode = stock.getCodeType().toUpperCase(Locale.ROOT);
		return marketCode.contains(".MRI");
    }

    public static boolean isIndustryStock(Stock stock) // 行业
	{
		String marketCode = stock.getCodeType().toUpperCase(Locale.getDefault());
		return marketCode.contains(".HY") || marketCode.contains(".HSHY");
    }

    /**
     * The stock argument is ignored; index must be 0 to 6, e.g. index 3 gives 2, and any other
     * index throws ArrayIndexOutOfBoundsException.
     */
    public static int mapIndex(Stock stock, int index)
	{
		return indexTable[index];
    }

    public static boolean isUsStock(Stock stock) {
    	return getCategory(stock) == QiiStockUtils.StockCategory.US_STOCK;
    }
    
    public static Stock toStock(Realtime realtime) {
        Stock stock = new Stock();
        stock.setCodeType(realtime.getCodeType());
        stock.setStockCode(realtime.getCode());
        stock.setStockName(realtime.getName());
        return stock;
    }
    
    public static Stock parseStock(String stockStr)
	{
		// Null, empty or dash-less input returns null; for "A-B-C" only A and B are used, B as the
		// constructor's first argument and A as its second.
		Stock stock = null;
		if (stockStr != null && stockStr.length() != 0)
		{
			String[] array = stockStr.split("-");
			if (array != null && array.length >= 2)
			{
				stock = new Stock(array[1], array[0]);
			}
		}

		return stock;
	}

    public static String toMarketKey(Stock stock)
	{
		// Produces the dash-joined form that parseStock splits again; a null stock yields null.
		return stock == null ? null : stock.getMarketType() + "-" + stock.getStockCode();
    }
    
    public static String realtimeToMarketKey(Realtime realtime) {
    	return realtime == null ? null : toMarketKey(QiiStockUtils.toStock(realtime));
    }

}
