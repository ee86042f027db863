/*
 * Turns one pending conditional order into a label/value grid for its detail view, and picks the
 * layout by strategy id. buildDetailRows reads the first entrust record to get the filled price
 * and amount. It fills a String array with one row per display line, where columns 1 and 3 hold
 * values and the other columns hold labels. It then passes the grid to the inherited toRowMaps to
 * get one map per row. Strategy ids 11 and 12 cast the order to its index-linked or range subtype
 * and show that subtype's fields, while unrecognised ids yield an empty list.
 */
package com.wellebex.winner.trade.bus.stock.query;

import android.content.Context;
import android.text.TextUtils;

import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.bus.stock.IndexLinkMaidanData;
import com.wellebex.winner.trade.bus.stock.MaidanData;
import com.wellebex.winner.trade.bus.stock.RangeMaidanData;
import com.wellebex.winner.trade.utils.DataDictionary;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 按策略类型构建埋单详情展示的数据
 */
public class WithdrawListAdapter extends MaidanDetailAdapter
{
	/**
	 * Each label table has one entry per display row holding two labels: index 0 fills column 0
	 * and index 1 fills column 2, and an empty string leaves that label cell blank.
	 */
	private String[][] breakoutBuyLabels = { { "埋单价格", "成交均价" }, { "买入数量", "已成交" }, { "委托价格", "" } };
	private String[][] pullbackSellLabels = { { "回落幅度", "成交均价" }, { "卖出数量", "已成交" }, { "委托价格", "" } };

	private String[][] stopProfitLabels = { { "止盈价格", "成交均价" }, { "卖出数量", "已成交" }, { "委托价格", "" } };
	private String[][] stopLossLabels = { { "止损价格", "成交均价" }, { "卖出数量", "已成交" }, { "委托价格", "" } };

	private String[][] reboundBuyLabels = { { "反弹幅度", "成交均价" }, { "买入数量", "已成交" }, { "委托价格", "" } };

	/**
	 * Strategy 11 uses these four-row index layouts and picks the buy or the sell table from the
	 * order's buy/sell flag.
	 */
	private String[][] indexBuyLabels3 = { { "指数选择", "" }, { "触发条件", "连续时间" }, { "委托价格", "成交均价" }, { "买入数量", "已成交" } };
	private String[][] indexSellLabels3 = { { "指数选择", "" }, { "触发条件", "连续时间" }, { "委托价格", "成交均价" }, { "卖出数量", "已成交" } };

	/**
	 * In the range layout, the first and third rows leave column 1 empty and put their value in
	 * column 3, after a blank second label.
	 */
	private String[][] rangeLabels3 = { { "交易区间", "" }, { "上穿区间", "下穿区间" }, { "最新基准价", "" }, { "上涨卖出", "下跌买入" } };

	public WithdrawListAdapter(Context context) {
		super(context);
	}

	/**
	 * titleTexts sets the column count, and for every layout columns 1 and 3 carry values while
	 * the remaining columns take labels[i][j / 2].
	 */
	@Override
	public List<Map<String, String>> buildDetailRows(MaidanData maidanData, String[] titleTexts) {
		List<Map<String, String>> detailListData = new ArrayList<Map<String, String>>();

		String strategyId_temp = maidanData.getStrategy_id();
		String entrustWay = maidanData.getEntrustWay();
		String[][] rows = null;
		String curPrice = "";
		String curAmount = "";

		// When there is no first entrust record, curPrice and curAmount stay empty strings, so the
		// filled cells show blank rather than "--".
		if (maidanData.getEntrustInfos() != null && maidanData.getEntrustInfos().size() > 0 &&
				maidanData.getEntrustInfos().get(0) != null)
		{
			double amount0 = 0;
			if (maidanData.getEntrustInfos().get(0).getAmount() == null) {
				amount0 = 0;
			} else {
				// A non-numeric amount makes Double.parseDouble throw NumberFormatException out of
				// this method.
				amount0 = Double.parseDouble(maidanData.getEntrustInfos().get(0).getAmount());
			}
			curPrice = maidanData.getEntrustInfos().get(0).getPrice();
			if (curPrice == null || !WinnerUtils.isDoubleString(curPrice))
			{
				curPrice = "--";
			}
			// A zero or missing amount shows "--"; otherwise the double is turned back into text,
			// so 100 becomes "100.0" before it goes through stripDecimalPart.
			curAmount = amount0 == 0 ? "--" : WinnerUtils.stripDecimalPart(amount0 + "");
			WinnerUtils.stripDecimalPart(maidanData.getCurEntrustAmount());
		}
		// The order's own price and amount fill column 1, while curPrice and curAmount from the
		// first entrust record fill column 3.
		String entrustPriceStr = maidanData.getEntrust_price();
		String maidanAmount = maidanData.getEntrust_amount();
		// 第0、2列为标签，第1、3列为对应的值
		switch (WinnerUtils.parseIntOrDefault(strategyId_temp, -1)) {
			case 8:
				rows = new String[breakoutBuyLabels.length][titleTexts.length];
				for (int j = 0; j < titleTexts.length; j++) {
					if (j == 1) {
						rows[0][j] = entrustPriceStr;
						rows[1][j] = maidanAmount;
						rows[2][j] = entrustWay;
					} else if (j == 3) {
						rows[0][j] = curPrice;
						rows[1][j] = curAmount;
						rows[2][j] = "";
					} else {
						for (int i = 0; i < rows.length; i++) {
							// For j = 0 this reads label 0 of the row, and for j = 2 it reads
							// label 1.
							rows[i][j] = breakoutBuyLabels[i][j / 2];
						}
					}
				}
				break;

			case 7:
				// The rate comes from element 0 of the entrust list; without it the rate shows "--".
				String fallRate_temp = (maidanData.getEntrustInfos() != null && maidanData.getEntrustInfos().size() > 0 &&
						maidanData.getEntrustInfos().get(0) != null) ? maidanData.getEntrustInfos().get(0).getFallRate() : null;
				String rate_temp;
				if (TextUtils.isEmpty(fallRate_temp)) {
					rate_temp = "--";
				} else if (WinnerUtils.isDoubleString(fallRate_temp))
				{
					// The stored rate is divided by 100 before formatting, so "5" reaches
					// formatPercent as 0.05; empty or non-numeric rates show "--".
					double rate = Double.parseDouble(fallRate_temp) / 100.0;
					rate_temp = WinnerUtils.formatPercent(rate);
				} else {
					rate_temp = "--";
				}
				rows = new String[pullbackSellLabels.length][titleTexts.length];
				for (int j = 0; j < titleTexts.length; j++) {
					if (j == 1) {
						rows[0][j] = rate_temp;
						rows[1][j] = maidanAmount;
						rows[2][j] = entrustWay;
					} else if (j == 3) {
						rows[0][j] = curPrice;
						rows[1][j] = curAmount;
						rows[2][j] = "";
					} else {
						for (int i = 0; i < rows.length; i++) {
							rows[i][j] = pullbackSellLabels[i][j / 2];
						}
					}
				}
				break;

			case 3:
				rows = new String[stopProfitLabels.length][titleTexts.length];
				for (int j = 0; j < titleTexts.length; j++) {
					if (j == 1) {
						rows[0][j] = entrustPriceStr;
						rows[1][j] = maidanAmount;
						rows[2][j] = entrustWay;
					} else if (j == 3) {
						rows[0][j] = curPrice;
						rows[1][j] = curAmount;
						rows[2][j] = "";
					} else {
						for (int i = 0; i < rows.length; i++) {
							rows[i][j] = stopProfitLabels[i][j / 2];
						}
					}
				}
				break;

			case 4:
				rows = new String[stopLossLabels.length][titleTexts.length];
				for (int j = 0; j < titleTexts.length; j++) {
					if (j == 1) {
						rows[0][j] = entrustPriceStr;
						rows[1][j] = maidanAmount;
						rows[2][j] = entrustWay;
					} else if (j == 3) {
						rows[0][j] = curPrice;
						rows[1][j] = curAmount;
						rows[2][j] = "";
					} else {
						for (int i = 0; i < rows.length; i++) {
							rows[i][j] = stopLossLabels[i][j / 2];
						}
					}
				}
				break;

			case 9:
				// Same handling as the fall rate of strategy 7, but read from the rebound rate
				// field of the first entrust record.
				String reboundRate_temp = (maidanData.getEntrustInfos() != null && maidanData.getEntrustInfos().size() > 0 &&
						maidanData.getEntrustInfos().get(0) != null) ? maidanData.getEntrustInfos().get(0).getReboundRate() : null;
				String _reboundRate_temp;
				if (TextUtils.isEmpty(reboundRate_temp)) {
					_reboundRate_temp = "--";
				} else if (WinnerUtils.isDoubleString(reboundRate_temp))
				{
					double rate = Double.parseDouble(reboundRate_temp) / 100.0;
					_reboundRate_temp = WinnerUtils.formatPercent(rate);
				} else {
					_reboundRate_temp = "--";
				}
				rows = new String[reboundBuyLabels.length][titleTexts.length];
				for (int j = 0; j < titleTexts.length; j++) {
					if (j == 1) {
						rows[0][j] = _reboundRate_temp;
						rows[1][j] = maidanAmount;
						rows[2][j] = entrustWay;
					} else if (j == 3) {
						rows[0][j] = curPrice;
						rows[1][j] = curAmount;
						rows[2][j] = "";
					} else {
						for (int i = 0; i < rows.length; i++) {
							rows[i][j] = reboundBuyLabels[i][j / 2];
						}
					}
				}
				break;

			case 11:
				// Strategy 11 expects the index-linked subtype, and any other MaidanData arriving
				// here throws ClassCastException.
				IndexLinkMaidanData mData = (IndexLinkMaidanData) maidanData;
				String indexCode = mData.getIndexCode();
				String indexType = mData.getIndexType();
				String indexMode = mData.getIndexMode();
				long indexConditionTime = WinnerUtils.parseLongOrDefault(mData.getIndexDuration(), 0L);
				// Integer division gives whole minutes, so 150000 gives 2, and a missing or
				// non-numeric duration gives 0, later shown as "0分钟".
				String timeStr = String.valueOf((indexConditionTime / 60000));
				String indexValue = mData.getIndexValue();

				String indexName = queryIndexName(indexCode);
				String triggerDesc;
				DataDictionary.IndexConditionEnum conditionEnum = DataDictionary.IndexConditionEnum.valueOfIndexMode(indexMode);
				// Only the two percentage condition kinds get a "%" suffix, and other kinds show
				// the raw value right after the condition symbol.
				if (conditionEnum.getKind() == DataDictionary.IndexConditionKind.INDEX_DOWN_PERCENT
						|| conditionEnum.getKind() == DataDictionary.IndexConditionKind.INDEX_UP_PERCENT)
				{
					indexValue = indexValue + "%";
				}
				triggerDesc = conditionEnum.getSymbolDesc() + indexValue;
				timeStr = timeStr + "分钟";
				rows = new String[indexBuyLabels3.length][titleTexts.length];
				for (int j = 0; j < titleTexts.length; j++) {
					if (j == 1) {
						rows[0][j] = indexName;
						rows[1][j] = triggerDesc;
						rows[2][j] = entrustWay;
						rows[3][j] = maidanAmount;
					} else if (j == 3) {
						rows[0][j] = "";
						rows[1][j] = timeStr;
						rows[2][j] = curPrice;
						rows[3][j] = curAmount;
					} else {
						// Any buy/sell value other than the buy type, null included, falls through
						// to the sell labels.
						if (DataDictionary.EntrustBs.BUY.getType().equals(maidanData.getEntrust_bs())) {
							for (int i = 0; i < rows.length; i++) {
								rows[i][j] = indexBuyLabels3[i][j / 2];
							}
						} else {
							for (int i = 0; i < rows.length; i++) {
								rows[i][j] = indexSellLabels3[i][j / 2];
							}
						}
					}
				}
				break;
			case 12:
				// Strategy 12 expects the range subtype, and its range cell joins low and high
				// prices, so 10 and 12 show as "10~12".
				RangeMaidanData rangeMaidanData = (RangeMaidanData) maidanData;
				String beginRange = rangeMaidanData.getLowPrice();
				String endRange = rangeMaidanData.getHighPrice();
				String rangeValue = beginRange + "~" + endRange;
				String upAction;
				// Flag "1" shows clearing the position when the price crosses that bound, and any
				// other flag value shows stop trading.
				if (rangeMaidanData.getExceedUpActionFlag().equals("1")) {
					upAction = "清仓";
				} else {
					upAction = "停止交易";
				}
				String downAction;
				if (rangeMaidanData.getExceedDownActionFlag().equals("1")) {
					downAction = "清仓";
				} else {
					downAction = "停止交易";
				}
				String baseValue = rangeMaidanData.getLatestBasePrice();
				String upPercent = rangeMaidanData.getUpSellPercent();
				String downPercent = rangeMaidanData.getDownBuyPercent();
				rows = new String[rangeLabels3.length][titleTexts.length];
				for (int j = 0; j < titleTexts.length; j++) {
					if (j == 1) {
						rows[0][j] = "";
						rows[1][j] = upAction;
						rows[2][j] = "";
						rows[3][j] = upPercent;
					} else if (j == 3) {
						rows[0][j] = rangeValue;
						rows[1][j] = downAction;
						rows[2][j] = baseValue;
						rows[3][j] = downPercent;
					} else {
						for (int i = 0; i < rows.length; i++) {
							rows[i][j] = rangeLabels3[i][j / 2];
						}
					}
				}
				break;
		}

		// rows is null only when no case matched, and in that case the method returns the empty
		// list.
		if (rows != null) {
			for (Map<String, String> item : toRowMaps(rows, titleTexts)) {
				detailListData.add(item);
			}
		}
		return detailListData;
	}
}
