/*
 * Holds one stock's quote, holding and fund figures as mutable fields with getters and setters.
 * The quote price, limit, turnover and volume-ratio fields start at -1. resetPrices and
 * resetAmounts put the prices, profit ratio, market value, floating profit, today's amounts and
 * the timestamp back to -1, with the trade date and time set to empty strings. reset calls both,
 * then sets the code, name, holding and fund figures to null or 0. getEffectivePrice and
 * getQuoteType derive values from the stored fields.
 */
package com.wellebex.winner.trade.bus.stock;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.winner.tools.WinnerUtils;

public class StockHoldingInfo {

	private String stockCode; // 股票代码
	private String stockName;// 股票名称

	private int marketType; // 市场类型
	private String stockType; // 股票类型

	private double costPrice; // 成本价
	private double holdAmount; // 总数量

	private double availableAmount; // 可卖数量
	private double frozenAmount; // 冻结数量
	private double todayBuyAmount; // 今买数量
	
	private String remark = null;

	private double todaySellAmount; // 今卖数量

	private double floatProfit; // 浮动盈亏

	/**
	 * -1 is the starting and cleared value; getEffectivePrice treats any value at or below 0 as no
	 * price.
	 */
	private float openPrice = -1; // 开盘价
	private float closePrice = -1; // 收盘价

	private String tradeDate; // 交易日期

	private String tradeTime; // 交易时间

	private float highPrice = -1; // 最高价

	private float lowPrice = -1; // 最低价
	
	private float limitUpPrice = -1; // 涨停价
	
	private float limitDownPrice = -1; // 跌停价

	/*
	 * 市值
	 */
	private double marketValue;
	/**
	 * Starts at -1 like the prices, and reset puts it back to -1.
	 */
	private float turnoverRate = -1;

	private float volumeRatio = -1;

	/*
	 * 盈亏比例
	 */
	private double profitRatio;
	
	/*
	 * 时间戳 
	 * */
	private long timestamp;
	private float preClose; // 昨收价
	private String exchangeType; // 交易类别
	private String change; // 涨跌
	private String changePercent; // 涨跌幅
	private double buyableQuantity; // 可买数量
	private double availableFunds; // 可用资金
	private double occupiedFunds; // 占用资金
	private double remainingFunds; // 剩余资金
	private double limitQuantity; // 限制数量

	public float getLimitDownPrice() {
		return limitDownPrice;
	}

	public void setLimitDownPrice(float limitDownPrice) {
		this.limitDownPrice = limitDownPrice;
	}

	public float getTurnoverRate() {
		return turnoverRate;
	}

	public void setTurnoverRate(float turnoverRate) {
		this.turnoverRate = turnoverRate;
	}

	public float getVolumeRatio() {
		return volumeRatio;
	}

	public void setVolumeRatio(float volumeRatio) {
		this.volumeRatio = volumeRatio;
	}

	public float getLimitUpPrice() {
		return limitUpPrice;
	}

	public void setLimitUpPrice(float limitUpPrice) {
		this.limitUpPrice = limitUpPrice;
	}

	/**
	 * Clears the stock's quote, holding and fund figures, as when another stock is chosen.
	 */
	public void reset() {
		// stockType, exchangeType and remark are not assigned here and keep their values.
		stockCode = null;
		stockName = null;
		// After these two calls, floatProfit and today's buy and sell amounts are -1 and the trade
		// date and time are empty strings. The holding and fund figures set below become 0
		// instead.
		resetPrices();
		resetAmounts();
		// preClose is cleared to 0 here, not -1 like the other prices.
		preClose = 0;
		change = null;
		changePercent = null;
		costPrice = 0;
		holdAmount = 0;
		availableAmount = 0;
		frozenAmount = 0;
		buyableQuantity = 0;
		availableFunds = 0;
		occupiedFunds = 0;
		remainingFunds = 0;
		limitQuantity = 0;
		// Limits, turnover and volume ratio go back to their initial -1.
		limitUpPrice = -1;
		limitDownPrice = -1;
		turnoverRate = -1;
		volumeRatio = -1;
		marketType = 0;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public int getMarketType() {
		return marketType;
	}

	public void setMarketType(int marketType) {
		this.marketType = marketType;
	}

	public String getStockType() {
		return stockType;
	}

	public void setStockType(String stockType) {
		this.stockType = stockType;
	}

	public double getCostPrice() {
		return costPrice;
	}

	public void setCostPrice(double costPrice) {
		this.costPrice = costPrice;
	}

	public double getHoldAmount() {
		return holdAmount;
	}

	public void setHoldAmount(double holdAmount) {
		this.holdAmount = holdAmount;
	}

	public double getAvailableAmount() {
		return availableAmount;
	}

	public void setAvailableAmount(double availableAmount) {
		this.availableAmount = availableAmount;
	}

	public double getFrozenAmount() {
		return frozenAmount;
	}

	public void setFrozenAmount(double frozenAmount) {
		this.frozenAmount = frozenAmount;
	}

	public double getTodayBuyAmount() {
		return todayBuyAmount;
	}

	public void setTodayBuyAmount(double todayBuyAmount) {
		this.todayBuyAmount = todayBuyAmount;
	}

	public double getTodaySellAmount() {
		return todaySellAmount;
	}

	public void setTodaySellAmount(double todaySellAmount) {
		this.todaySellAmount = todaySellAmount;
	}

	public double getFloatProfit() {
		return floatProfit;
	}

	public void setFloatProfit(double floatProfit) {
		this.floatProfit = floatProfit;
	}

	public float getOpenPrice() {
		return openPrice;
	}

	public void setOpenPrice(float openPrice) {
		this.openPrice = openPrice;
	}

	public float getClosePrice() {
		return closePrice;
	}

	public void setClosePrice(float closePrice) {
		this.closePrice = closePrice;
	}

	public String getTradeDate() {
		return tradeDate;
	}

	public void setTradeDate(String tradeDate) {
		this.tradeDate = tradeDate;
	}

	public String getTradeTime() {
		return tradeTime;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

	public float getHighPrice() {
		return highPrice;
	}

	public void setHighPrice(float highPrice) {
		this.highPrice = highPrice;
	}

	public float getLowPrice() {
		return lowPrice;
	}

	public void setLowPrice(float lowPrice) {
		this.lowPrice = lowPrice;
	}

	/**
	 * The trade date and time become empty strings rather than null, so callers reading them after
	 * a reset get non-null text.
	 */
	public void resetPrices() {
		openPrice = -1;
		closePrice = -1;
		tradeDate = "";
		tradeTime = "";
		highPrice = -1;
		lowPrice = -1;
	}

	/**
	 * profitRatio and marketValue start at 0 but are -1 after this call, and the timestamp is -1
	 * as well.
	 */
	public void resetAmounts() {
		profitRatio = -1;
		marketValue = -1;
		floatProfit = -1;
		todaySellAmount = -1;
		todayBuyAmount = -1;
		timestamp = -1;
	}

	public double getMarketValue() {
		return marketValue;
	}

	public void setMarketValue(double marketValue) {
		this.marketValue = marketValue;
	}

	public double getProfitRatio() {
		return profitRatio;
	}

	public void setProfitRatio(double profitRatio) {
		this.profitRatio = profitRatio;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	/**
	 * 有效价格； 在收盘价大于0的情况下，使用收盘价，否则用开盘价
	 */
	public float getEffectivePrice(){
		// Examples: close 12.5 returns 12.5, and close -1 with open 10.2 returns 10.2. Close 0
		// with open -1 returns the close value 0, so the result can still be 0 or negative.
		float effectivePrice = getClosePrice();
		if(effectivePrice <= 0){
			float openPrice = getOpenPrice();
			if(openPrice > 0){
				effectivePrice = openPrice;
			}
		}
		return effectivePrice;
	}
	
	public int getQuoteType() {
		// marketType 0 returns 3 without building a CodeInfo, because && short-circuits. A
		// non-zero market returns 3 when WinnerUtils.isShSzFundInfo accepts the code and market,
		// and 2 otherwise.
		return marketType != 0
				&& !WinnerUtils.isShSzFundInfo(new CodeInfo(stockCode, marketType)) ? 2
				: 3;
	}

	public float getPreClose() {
		return preClose;
	}

	public void setPreClose(float preClose) {
		this.preClose = preClose;
	}

	public String getExchangeType() {
		return exchangeType;
	}

	public void setExchangeType(String exchangeType) {
		this.exchangeType = exchangeType;
	}

	public void setChange(String change) {
		this.change = change;
	}

	public void setChangePercent(String changePercent) {
		this.changePercent = changePercent;
	}

	public double getBuyableQuantity() {
		return buyableQuantity;
	}

	public void setBuyableQuantity(double buyableQuantity) {
		this.buyableQuantity = buyableQuantity;
	}

	public double getAvailableFunds() {
		return availableFunds;
	}

	public void setAvailableFunds(double availableFunds) {
		this.availableFunds = availableFunds;
	}

	public double getOccupiedFunds() {
		return occupiedFunds;
	}

	public void setOccupiedFunds(double occupiedFunds) {
		this.occupiedFunds = occupiedFunds;
	}

	public void setRemainingFunds(double remainingFunds) {
		this.remainingFunds = remainingFunds;
	}

	public void setLimitQuantity(double limitQuantity) {
		this.limitQuantity = limitQuantity;
	}
}
