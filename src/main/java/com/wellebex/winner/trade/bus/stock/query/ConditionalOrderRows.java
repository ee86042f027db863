/*
 * Builds the label/value grid for the detail view of one conditional order, choosing a layout from
 * the order's numeric strategy id. buildDetailRows first reads values shared by all layouts from
 * the order and its first entrust record: fill price, fill amount and invalid reason. It then
 * fills a rows-by-columns string array in which columns 1 and 3 hold values and the other columns
 * hold labels from one of the static tables. The filled array goes to the inherited toRowMaps, and
 * an unrecognised strategy id yields an empty list.
 */
package com.wellebex.winner.trade.bus.stock.query;

import android.content.Context;
import android.text.TextUtils;

import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.bus.stock.IndexLinkMaidanData;
import com.wellebex.winner.trade.bus.stock.MaidanData;
import com.wellebex.winner.trade.bus.stock.RangeMaidanData;
import com.wellebex.winner.trade.utils.DataDictionary.EntrustBs;
import com.wellebex.winner.trade.utils.DataDictionary.IndexConditionEnum;
import com.wellebex.winner.trade.utils.DataDictionary.IndexConditionKind;
import com.wellebex.winner.trade.utils.DataDictionary.MaidanStatus;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 组装条件单详细条目列表
 */
public class ConditionalOrderRows extends MaidanDetailAdapter{
	/**
	 * Each label table has one row per detail line. Entry 0 is the label for column 0 and entry 1
	 * the label for column 2, read as labels[i][j / 2]. An empty right label leaves that cell
	 * blank, and the row count sets the height of the details array for that strategy.
	 */
	private static String[][] buyOrderLabels = {
			{ "埋单价格", "成交均价" },
			{ "买入数量", "已成交" },
			{ "委托价格", "" },
			{ "作废原因", "" }
	};

	private static String[][] sellFallLabels = {
			{ "回落幅度", "成交均价" },
			{ "卖出数量", "已成交" },
			{ "委托价格", "" },
			{ "生效价格", "" },
			{ "作废原因", "" }
	};

	private static String[][] takeProfitLabels = {
			{ "止盈价格", "成交均价" },
			{ "卖出数量", "已成交" },
			{ "委托价格", "" },
			{ "埋单状态", "" },
			{ "作废原因", "" }
	};


	private static String[][] stopLossLabels2 = {
			{ "止损价格", "成交均价" },
			{ "卖出数量", "已成交" },
			{ "委托价格", "" },
			{ "作废原因", "" }
	};

	private static String[][] reboundBuyLabels = {
			{ "反弹幅度", "成交均价" },
			{ "买入数量", "已成交" },
			{ "委托价格", "" },
			{ "生效价格", "" },
			{ "作废原因", "" }
	};

	private static String[][] indexBuyLabels2 = {
			{ "指数选择", "" },
			{ "触发条件", "连续时间" },
			{ "委托价格", "成交均价" },
			{ "买入数量", "已成交" },
			{ "作废原因", "" }
	};

	private static String[][] indexSellLabels2 = {
			{ "指数选择", "" },
			{ "触发条件", "连续时间" },
			{ "委托价格", "成交均价" },
			{ "卖出数量", "已成交" },
			{ "作废原因", "" }
	};

	/**
	 * Public, unlike the other tables; its eight rows are paired with the value cells filled in
	 * the case 12 branch.
	 */
	public final static String[][] rangeLabels2 = {
			{ "交易区间", "" },
			{ "上穿区间", "下穿区间" },
			{ "最新基准价", "" },
			{ "上涨卖出", "下跌买入" },
			{ "委托价格", "最近成交价" },
			{ "单笔数量", "累计成交" },
			{ "最大持仓量", "交易倍数" },
			{ "作废原因", "" },
	};

	public ConditionalOrderRows(Context context) {
		super(context);
	}

	@Override
	public List<Map<String, String>> buildDetailRows(MaidanData data,String[] columns) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		String type = data.getStrategy_id();
		String filledAmountStr = "";
		String filledPrice = "";
		String entrustMode = data.getEntrustWay();

		// 作废原因
		String inValidReason = "";
		// The reason is shown only when the integer status maps to INVALID; any other status
		// leaves the cell as an empty string.
		if(MaidanStatus.INVALID==MaidanStatus.valueOfIntStatus(data.getYmd_status())){
			inValidReason = data.getInvalidReson();
		}
		
		// Only the first entrust record is read. With no records, filledPrice and filledAmountStr
		// stay "" rather than "--".
		if(data.getEntrustInfos()!=null && data.getEntrustInfos().size()>0
				&& data.getEntrustInfos().get(0)!=null){
			// A null amount counts as 0, which later shows as "--".
			double filledAmount = data.getEntrustInfos().get(0).getAmount()==null?0:Double.parseDouble(data.getEntrustInfos().get(0).getAmount());
			filledPrice = data.getEntrustInfos().get(0).getPrice();
			filledPrice = filledPrice!=null&&WinnerUtils.isDoubleString(filledPrice)?filledPrice:"--";
			// Example: amount "300" parses to 300.0, so ""+filledAmount is "300.0" before
			// stripDecimalPart sees it; zero becomes "--".
			filledAmountStr = filledAmount==0?"--":WinnerUtils.stripDecimalPart(""+filledAmount);
		}
		// Entrust price of the first record, used only by the fall-sell and rebound-buy layouts as
		// the effective-price cell.
		String entrustPriceFilled0 = data.getEntrustInfos()!=null && data.getEntrustInfos().size()>0
				&& data.getEntrustInfos().get(0)!=null
				? data.getEntrustInfos().get(0).getEntrust_price() : null;
		String metrustPrice = data.getEntrust_price();
		String entrustAmountSelector = data.getEntrust_amount();
		
		// Milliseconds per minute, used to turn the index duration into whole minutes.
		int minuteMS = 60 * 1000;

		String[][] details = null;
		// A missing or non-numeric strategy id falls back to -1, reaches the default branch and
		// leaves details null.
		switch(WinnerUtils.parseIntOrDefault(type, -1)){
		case 3:/* 止盈 */
			// The loop expects four columns: j = 0 and j = 2 take labels through j / 2 (0 and 1),
			// j = 1 takes the left values and j = 3 the right values.
			details = (String[][]) Array.newInstance(String.class, new int[] { takeProfitLabels.length, columns.length });
			for (int j = 0; j < columns.length; j++) {
				switch (j) {
				case 1: {
					details[0][j] = metrustPrice;
					details[1][j] = entrustAmountSelector;
					details[2][j] = entrustMode;
					details[3][j] = "";
					details[4][j] = "";
				}
					break;
				case 3: {
					details[0][j] = filledPrice;
					details[1][j] = filledAmountStr;
					details[2][j] = "";
					details[3][j] = "";
					details[4][j] = inValidReason;
				}
					break;
				default: {
					for (int i = 0; i < details.length; i++) {
						details[i][j] = takeProfitLabels[i][j / 2];
					}
					break;
				}
				}
			}
			break;
		case 4:/* 止损 */
			details = (String[][]) Array.newInstance(String.class, new int[] { stopLossLabels2.length, columns.length });
			for (int j = 0; j < columns.length; j++) {
				switch (j) {
				case 1: {
					details[0][j] = metrustPrice;
					details[1][j] = entrustAmountSelector;
					details[2][j] = entrustMode;
					details[3][j] = "";
				}
					break;
				case 3: {
					details[0][j] = filledPrice;
					details[1][j] = filledAmountStr;
					details[2][j] = "";
					details[3][j] = inValidReason;
				}
					break;
				default: {
					for (int i = 0; i < details.length; i++) {
						details[i][j] = stopLossLabels2[i][j / 2];
					}
					break;
				}
				}
			}
			break;
		case 7:/* 回落卖出 */
			String fallRate = data.getEntrustInfos()!=null && data.getEntrustInfos().size()>0
					&& data.getEntrustInfos().get(0)!=null
					? data.getEntrustInfos().get(0).getFallRate() : null;
			// The rate is read as a percent number, so "5" becomes 0.05 before formatPercent; an
			// empty or non-numeric rate gives "--".
			String fallRateStr = !TextUtils.isEmpty(fallRate)?WinnerUtils.isDoubleString(fallRate)?WinnerUtils.formatPercent(Double.parseDouble(fallRate)/100):"--":"--";
			// Empty or non-numeric gives "--", exactly "0.01" shows 立即生效, and any other number is
			// shown as is. The match is a string comparison, so "0.010" is shown as a price.
			entrustPriceFilled0 = !TextUtils.isEmpty(entrustPriceFilled0)?WinnerUtils.isDoubleString(entrustPriceFilled0)?entrustPriceFilled0.equals("0.01")?"立即生效":entrustPriceFilled0:"--":"--";
			details = (String[][]) Array.newInstance(String.class, new int[] { sellFallLabels.length, columns.length });
			for (int j = 0; j < columns.length; j++) {
				switch (j) {
				case 1: {
					details[0][j] = fallRateStr;
					details[1][j] = entrustAmountSelector;
					details[2][j] = entrustMode;
					details[3][j] = "";
					details[4][j] = "";
				}
					break;
				case 3: {
					details[0][j] = filledPrice;
					details[1][j] = filledAmountStr;
					details[2][j] = "";
					details[3][j] = entrustPriceFilled0;
					details[4][j] = inValidReason;
				}
					break;
				default: {
					for (int i = 0; i < details.length; i++) {
						details[i][j] = sellFallLabels[i][j / 2];
					}
					break;
				}
				}
			}
			break;
		case 8:/*
                * 埋单买入
                * 
                * 埋单价格 成交均价 买入数量 已成交 委托价格 —— 作废原因
                */
			details = (String[][]) Array.newInstance(String.class, new int[] { buyOrderLabels.length, columns.length });
			for (int j = 0; j < columns.length; j++) {
				switch (j) {
				case 1: {
					details[0][j] = metrustPrice;
					details[1][j] = entrustAmountSelector;
					details[2][j] = entrustMode;
					details[3][j] = "";
				}
					break;
				case 3: {
					details[0][j] = filledPrice;
					details[1][j] = filledAmountStr;
					details[2][j] = "";
					details[3][j] = inValidReason;
				}
					break;
				default: {
					for (int i = 0; i < details.length; i++) {
						details[i][j] = buyOrderLabels[i][j / 2];
					}
					break;
				}
				}
			}
			break;
		case 9:/*
                                                * 反弹买入
                                                * 
                                                * 反弹幅度 成交均价 买入数量 已成交 委托价格 —— 生效价格
                                                * —— 作废原因
                                                */
			String reboundRate = data.getEntrustInfos()!=null && data.getEntrustInfos().size()>0
					&& data.getEntrustInfos().get(0)!=null
					? data.getEntrustInfos().get(0).getReboundRate() : null;
			// Same percent handling as the fall-sell branch, applied to the rebound rate.
			String reboundRateStr = !TextUtils.isEmpty(reboundRate)?WinnerUtils.isDoubleString(reboundRate)?WinnerUtils.formatPercent(Double.parseDouble(reboundRate)/100):"--":"--";
			entrustPriceFilled0 = !TextUtils.isEmpty(entrustPriceFilled0)?WinnerUtils.isDoubleString(entrustPriceFilled0)?entrustPriceFilled0.equals("0.01")?"立即生效":entrustPriceFilled0:"--":"--";
			details = (String[][]) Array.newInstance(String.class, new int[] { reboundBuyLabels.length, columns.length });
			for (int j = 0; j < columns.length; j++) {
				switch (j) {
				case 1: {
					details[0][j] = reboundRateStr;
					details[1][j] = entrustAmountSelector;
					details[2][j] = entrustMode;
					details[3][j] = "";
					details[4][j] = "";
				}
					break;
				case 3: {
					details[0][j] = filledPrice;
					details[1][j] = filledAmountStr;
					details[2][j] = "";
					details[3][j] = entrustPriceFilled0;
					details[4][j] = inValidReason;
				}
					break;
				default: {
					for (int i = 0; i < details.length; i++) {
						details[i][j] = reboundBuyLabels[i][j / 2];
					}
					break;
				}
				}
			}
			break;
		case 11:/* 指数埋单 */
			// The caller must pass an IndexLinkMaidanData for strategy 11; any other MaidanData
			// subtype throws ClassCastException here.
			IndexLinkMaidanData indexData = (IndexLinkMaidanData) data;
			String indexCode = indexData.getIndexCode();
			indexData.getIndexType();
			String indexConditionId = indexData.getIndexMode();
			// The duration is held in milliseconds: "180000" gives 3, shown as "3分钟". Integer
			// division drops partial minutes, so 90000 shows 1, and an unparseable value falls
			// back to 0L.
			String indexDuration = String.valueOf(WinnerUtils
					.parseLongOrDefault(indexData.getIndexDuration(), 0L)
					/ minuteMS);
			String indexValue = indexData.getIndexValue();
			String indexName = queryIndexName(indexCode);
			IndexConditionEnum indexMode = IndexConditionEnum
					.valueOfIndexMode(indexConditionId);
			// Percent kinds (index up or down by percent) get a "%" suffix, so "2" becomes "2%";
			// other kinds show the raw value. The mode's symbol description is then prefixed.
			String indexValueStr = indexMode.getKind()==IndexConditionKind.INDEX_DOWN_PERCENT||indexMode.getKind()==IndexConditionKind.INDEX_UP_PERCENT?indexValue+"%":indexValue;
			String indexTypeStr = indexMode.getSymbolDesc()+indexValueStr;
			String indexDurationStr = indexDuration+"分钟";
			details = (String[][]) Array.newInstance(String.class, new int[] { indexBuyLabels2.length, columns.length });
			for (int j = 0; j < columns.length; j++) {
				switch (j) {
				case 1: {
					details[0][j] = indexName;
					details[1][j] = indexTypeStr;
					// Rows 0 and 1 hold the index and its condition, so the entrust mode and
					// amount sit one row lower than in the other layouts.
					details[2][j] = entrustMode;
					details[3][j] = entrustAmountSelector;
					details[4][j] = "";
				}
					break;
				case 3: {
					details[0][j] = "";
					details[1][j] = indexDurationStr;
					details[2][j] = filledPrice;
					details[3][j] = filledAmountStr;
					details[4][j] = inValidReason;
				}
					break;
				default: {
					// Buy and sell index orders share all values and differ only in the row 3
					// label. Any entrust_bs other than the BUY type gets the sell table.
					if (EntrustBs.BUY.getType().equals(data.getEntrust_bs())) {
						for (int i = 0; i < details.length; i++) {
							details[i][j] = indexBuyLabels2[i][j / 2];
						}
					} else {
						for (int i = 0; i < details.length; i++) {
							details[i][j] = indexSellLabels2[i][j / 2];
						}
					}
					break;
				}
				}
			}
			break;
		case 12: {
			// The caller must pass a RangeMaidanData for strategy 12.
			RangeMaidanData  rangeData = (RangeMaidanData)data;

			String tradeRange = rangeData.getLowPrice()+"~"+rangeData.getHighPrice();
			// A flag of "1" maps to 清仓; any other value maps to 停止交易. The down-cross flag follows
			// the same rule.
			String exceedUpMode = rangeData.getExceedUpActionFlag().equals("1")?"清仓":"停止交易";//1清仓 否则停止交易
			String exceedDnMode = rangeData.getExceedDownActionFlag().equals("1")?"清仓":"停止交易";
			String lastestPrice = rangeData.getLatestBasePrice();
			String upSellRate = rangeData.getUpSellPercent();
			String dnBuyRate = rangeData.getDownBuyPercent();
			String entrustMode1 = rangeData.getEntrustWay();
			String latestTradePrice = rangeData.getLatestBusinessPrice();
			String singleBuyAmt = rangeData.getSingleAmount();
			String tradeAmt = rangeData.getAddUpBusinessAmount();
			String maxHoldAmt = rangeData.getMaxHoldAmount();
			String totalBuyAmount = rangeData.getTotalBusAmount();

			// The cumulative amount is read as a flag: "1" shows 关闭, "2" shows 开启 and anything
			// else is blank. The result fills row 6, column 3.
			String maxBuyAmtFlag = tradeAmt.equals("1")?"关闭":tradeAmt.equals("2")?"开启":"";
			// A max hold of "0" is shown as 无限制 instead of zero.
			if(maxHoldAmt.equals("0")) maxHoldAmt = "无限制";
			details = (String[][]) Array.newInstance(String.class, new int[] { rangeLabels2.length, columns.length });
			for (int j = 0; j < columns.length; j++) {
				switch (j) {
				case 1: {
					// Rows 0 and 2 leave the left value blank, so the range and base price appear
					// only in column 3.
					details[0][j] = "";
					details[1][j] = exceedUpMode;
					details[2][j] = "";
					// The "#↑" and "#↓" suffixes are appended to the raw percent strings without
					// any formatting.
					details[3][j] = upSellRate+"#↑";
					details[4][j] = entrustMode1;
					details[5][j] = singleBuyAmt;
					details[6][j] = maxHoldAmt;
					details[7][j] = "";
				}
				break;
				case 3: {
					details[0][j] = tradeRange;
					details[1][j] = exceedDnMode;
					details[2][j] = lastestPrice;
					details[3][j] = dnBuyRate+"#↓";
					details[4][j] = latestTradePrice;
					details[5][j] = totalBuyAmount;
					details[6][j] = maxBuyAmtFlag;
					details[7][j] = inValidReason;
				}
				break;
				default: {
					for (int i = 0; i < details.length; i++) {
						details[i][j] = rangeLabels2[i][j / 2];
					}
				}
				break;
				}
			}
		}
		break;
		default:
			break;
		}
		// details stays null only in the default branch, so an unknown strategy returns an empty
		// but non-null list.
		if (details != null) {
			rows.addAll(toRowMaps(details, columns));
		}
		return rows;
	}
	
	/**
	 * 是否显示撤单
	 */
	@Override
	public boolean getShowWithdraw() {
		return false;
	}
	
	/**
	 * 获取明细是否展开
	 */
	@Override
	public boolean getExpanded() {
		return true;
	}

}
