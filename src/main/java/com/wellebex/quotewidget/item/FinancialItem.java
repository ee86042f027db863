/*
 * Holder of ten financial figures for one stock, each with a direct getter and setter. No accessor
 * checks or converts its value, and any field not set stays null, so views must handle a missing
 * value. Realtime keeps several of the same figures in its own fields besides a FinancialItem, and
 * setting one object never updates the other.
 */
package com.wellebex.quotewidget.item;

/** Financial figures shown with a realtime quote; values are display strings. */
public class FinancialItem {
	private String mTotalShares;
	private String mCirculationShares;
	private String mCirculationValue;
	private String mMarketValue;
	/**
	 * EPS, PE and PBRate are free-form strings. Comparing them as strings gives text order, not
	 * numeric order ("10" sorts before "9"), so parse them before sorting.
	 */
	private String mEPS;
	private String mPE;
	private String mPBRate;
	private String mNetAsset;
	private String mROE;
	private String mStockHolders;

	public String getTotalShares() {
		return mTotalShares;
	}

	public void setTotalShares(String value) {
		mTotalShares = value;
	}

	public String getCirculationShares() {
		return mCirculationShares;
	}

	public void setCirculationShares(String value) {
		mCirculationShares = value;
	}

	public String getCirculationValue() {
		return mCirculationValue;
	}

	public void setCirculationValue(String value) {
		mCirculationValue = value;
	}

	public String getMarketValue() {
		return mMarketValue;
	}

	public void setMarketValue(String value) {
		mMarketValue = value;
	}

	public String getEPS() {
		return mEPS;
	}

	public void setEPS(String value) {
		mEPS = value;
	}

	public String getPE() {
		return mPE;
	}

	public void setPE(String value) {
		mPE = value;
	}

	public String getPBRate() {
		return mPBRate;
	}

	public void setPBRate(String value) {
		mPBRate = value;
	}

	public String getNetAsset() {
		return mNetAsset;
	}

	public void setNetAsset(String value) {
		mNetAsset = value;
	}

	public String getROE() {
		return mROE;
	}

	public void setROE(String value) {
		mROE = value;
	}

	public String getStockHolders() {
		return mStockHolders;
	}

	public void setStockHolders(String value) {
		mStockHolders = value;
	}
}
