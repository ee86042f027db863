/*
 * Read-only contract of float indicator getters, with no text forms and no setters. Every value,
 * share counts and totals included, is returned as a float.
 */
package com.wellebex.armo.sdk.common.busi.market.bean;

/**
 * 指定指标的值。
 * 
 */
public interface ValueIndicators {

	public float getPeRatio();

	public float getPbRatio();

	/**
	 * Share counts and market values are floats like the ratios, so integers above 2^24 may not be
	 * represented exactly. QuoteBase, by contrast, returns volumes as longs.
	 */
	public float getTotalShares();

	public float getCirculatingShares();

	public float getTotalMarketValue();

	public float getCirculatingMarketValue();

	public float getEarningsPerShare();

	public float getNetAssetsPerShare();

	public float getAmplitude();

	public float getCommissionRatio();

	public float getCommissionDiff();

	public float getRiseSpeed();

	public float getDynamicPeRatio();

	public float getStaticPeRatio();

	public float getDividendYield();
	
	public float getReturnOnEquity();

	public float getGrossMargin();

	public float getNetMargin();

	public float getDebtRatio();

	public float getCurrentRatio();

	public float getQuickRatio();

	public float getRevenueGrowth();

	public float getProfitGrowth();

	public float getOperatingRevenue();

	public float getNetProfit();

	public float getTotalAssets();

	public float getNetAssets();

	public float getCashFlowPerShare();

	public float getUndistributedProfitPerShare();

	public float getCapitalReservePerShare();

	/**
	 * The period-change getters at the end are not declared in period order, so implementers must
	 * match them by name, not by position.
	 */
	public float getFiveMinuteChange();

	public float getSixtyDayChange();

	public float getYearToDateChange();

	public float getTwentyDayChange();

	public float getTenDayChange();

	public float getThreeDayChange();

}
