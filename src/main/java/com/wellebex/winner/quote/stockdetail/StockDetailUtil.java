/*
 * Static helpers for the stock detail screen. They classify a Stock as ordinary, top-ranking or
 * unsupported, build the list of data-type bytes to subscribe to for a CodeInfo, map period type
 * numbers to period names, and prune query result rows by market. The helpers keep no state and do
 * not depend on each other. The period names returned by getPeriodName ("trend", "day", "trend15"
 * and so on) are the same strings that ColligateChartView.toPeriodCode accepts.
 */
package com.wellebex.winner.quote.stockdetail;

import android.text.TextUtils;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.macs.StockQueryResult;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 股票详情工具类
 * 
 */
public class StockDetailUtil
{
	/**
	 * 判断传入对象是否为普通股票
	 * 
	 * @param stock
	 * @return
	 */
	public static boolean isOrdinaryStock(Stock stock)
	{
		// The null guard has to come first because every later check dereferences the stock. The
		// method returns true only when the stock is non-null and none of the seven category
		// checks match.
		return stock != null 
				&& !WinnerUtils.isTradableCode(stock.getCodeType())
				&& !WinnerUtils.isPrimaryMarketInfo(stock.getCodeInfo())
				&& !WinnerUtils.isShSzFundInfo(stock.getCodeInfo())
				&& !WinnerUtils.isSpecialBoardType(stock.getCodeInfo().getCodeType())
				&& !WinnerUtils.isWarrantCategory(stock.getCodeType())
				&& !WinnerUtils.isShSzBondInfo(stock.getCodeInfo())
				&& !WinnerUtils.isShSzWarrantInfo(stock.getCodeInfo());
	}

	/**
	 * 判断是否为配置中的指数排行代码
	 */
	public static boolean isTopRankingCode(Stock stock)
	{
		boolean ret = false;
		if (stock != null)
		{
			// The value is a comma-separated list compared with exact equals, so surrounding
			// spaces stop a match: "A,B" matches code "B", but "A, B" does not. A null or empty
			// value leaves the result false.
			String values = WinnerApplication.getInstance().getAppManager().getAppConfig().getString("index_top_ranking_codes");
			if (!TextUtils.isEmpty(values))
			{
				for (String code : values.split(","))
				{
					if (stock.getCode().equals(code))
					{
						ret = true;
						break;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * 返回是否为不支持的产品
	 * 
	 * @param stock
	 * @return
	 */
	public static boolean isUnsupportedStock(Stock stock)
	{
		// This is true for a null stock; a tradable code with no index symbol; primary-market,
		// SH/SZ fund, bond or warrant info; or CodeInfo kind 2. It is close to the inverse of
		// isOrdinaryStock, but not an exact complement, because tradable codes that do have an
		// index symbol are not counted here.
		return stock == null
				|| (WinnerUtils.isTradableCode(stock.getCodeType()) && TextUtils.isEmpty(WinnerUtils
						.toIndexSymbol(stock.getCode())))
				|| WinnerUtils.isPrimaryMarketInfo(stock.getCodeInfo())
				|| WinnerUtils.isShSzFundInfo(stock.getCodeInfo()) || WinnerUtils.isShSzBondInfo(stock.getCodeInfo())
				|| WinnerUtils.isShSzWarrantInfo(stock.getCodeInfo()) || stock.getCodeInfo().getKind() == 2;
	}

	/**
	 * 股票详情：初始化要订阅的数据列表
	 * 
	 * @param info
	 * @return
	 */
	public static List<Byte> getSupportedDataTypes(CodeInfo info)
	{
		// A new list is built on each call. It always starts with the same nine base types, and
		// entries are not deduplicated, so some bytes can appear twice.
		List<Byte> subscribeDataTypeList = new ArrayList<Byte>();
		
		// The cast keeps only the low 8 bits, so 0xF7 is stored as the signed byte -9.
		subscribeDataTypeList.add((byte) 0xF7);
		subscribeDataTypeList.add((byte) 2);
		subscribeDataTypeList.add((byte) 3);
		subscribeDataTypeList.add((byte) 4);
		subscribeDataTypeList.add((byte) 5);
		subscribeDataTypeList.add((byte) 8);
		subscribeDataTypeList.add((byte) 41);
		subscribeDataTypeList.add((byte) 1);
		subscribeDataTypeList.add((byte) 77);


		if (WinnerUtils.isPrimaryMarketType(info.getCodeType()))
		{
			subscribeDataTypeList.add((byte) 82);
			subscribeDataTypeList.add((byte) 83);
		}

		// Exactly one of 12 or 14 is added, chosen by whether the kind is 2.
		if (info.getKind() == 2)
		{
			subscribeDataTypeList.add((byte) 12);
		}
		else
		{
			subscribeDataTypeList.add((byte) 14);
			
		}

		// This block is skipped only when the market is 4096 and the kind is 3 together. For
		// example, market 4096 with kind 1 still enters it.
		if (info.getMarket() != 4096 || info.getKind() != 3)
		{
			// 市场4096下类别为3的品种不订阅以下数据
			if (WinnerUtils.isSpecialCategory(info.getCodeType()))
			{
				subscribeDataTypeList.add((byte) 117);
			}
			else if (info.getCodeType() == 9729)
			{
				// Code type 9729 gets eleven more types, including 8 and 41, which are already in
				// the base list.
				subscribeDataTypeList.add((byte) 6);
				subscribeDataTypeList.add((byte) 8);
				subscribeDataTypeList.add((byte) 120);
				subscribeDataTypeList.add((byte) 40);
				subscribeDataTypeList.add((byte) 31);
				subscribeDataTypeList.add((byte) 41);
				subscribeDataTypeList.add((byte) 17);
				subscribeDataTypeList.add((byte) 121);
				subscribeDataTypeList.add((byte) 44);
				subscribeDataTypeList.add((byte) 42);
				subscribeDataTypeList.add((byte) 18);
			}
			else
			{
				subscribeDataTypeList.add((byte) 40);
				subscribeDataTypeList.add((byte) 7);

			}
		}
		return subscribeDataTypeList;
	}

	/**
	 * 根据周期类型获取周期名称
	 * 
	 * @param type
	 *            周期类型
	 * @return 周期名称
	 */
	public static String getPeriodName(int type)
	{
		// Any type not listed below leaves this null, and null is returned.
		String str = null;
		switch (type)
		{
		case 1:// 分时
			str = "trend";
			break;
		case 51:// 5分
			str = "trend5";
			break;
		case 52:// 15分
			str = "trend15";
			break;
		case 53:// 30分
			str = "trend30";
			break;
		case 54:// 60分
			str = "trend60";
			break;
		case 2:// 日线
			str = "day";
			break;
		case 3:// 周线
			str = "week";
			break;
		case 4:// 月线
			str = "month";
			break;
		default:
			break;
		}
		return str;
	}

	/**
	 * 过滤不需要的数据
	 * 
	 * @param dataBuffAll
	 *            行情数据
	 * @param marketType
	 *            过滤类型
	 */
	public static void filterByMarket(StockQueryResult dataBuffAll, int marketType)
	{
		// The loop walks backwards so that deleteRow(i) cannot shift the rows not yet visited. A
		// marketType of -1 turns filtering off, but the loop still moves the cursor through every
		// row.
		for (int i = dataBuffAll.getRowCount() - 1; i >= 0; i--)
		{
			dataBuffAll.setIndex(i);
			// 过滤市场类型不符的数据
			if (-1 != marketType
					&& WinnerUtils.clearLowNibble((int) dataBuffAll.getCodeType()) != marketType)
			{
				dataBuffAll.deleteRow(i);
			}
		}
	}

}
