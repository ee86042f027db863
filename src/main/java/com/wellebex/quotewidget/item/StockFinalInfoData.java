/*
 * Eleven string fields holding a stock's per-share figures and balance sheet totals, each with a
 * direct getter and setter. Nothing is parsed, checked or derived, and any unset field stays null,
 * so a view must handle a missing value.
 */
package com.wellebex.quotewidget.item;

/** Finance figures of a stock (per-share data and balance sheet), as strings. */
public class StockFinalInfoData {
	private String mBasicEps;
	private String mTotalOperRevenueps;
	/**
	 * Basic EPS and EPS are separate fields with their own accessors; neither is filled from the
	 * other.
	 */
	private String mEps;
	private String mEbitps;
	private String mNaps;
	/**
	 * The asset, liability and equity totals are independent strings. Nothing here checks that
	 * current plus non-current assets equal total assets, or that equity equals assets minus
	 * liabilities, so a view that shows such derived numbers must parse the strings and compute
	 * them itself.
	 */
	private String mTotalNonCurrentAssets;
	private String mTotalCurrentAssets;
	private String mTotalAssets;
	private String mTotalCurrentLiability;
	private String mTotalLiability;
	private String mTotalShareHolderEquity;

	public String getBasicEps() {
		return mBasicEps;
	}

	public void setBasicEps(String value) {
		mBasicEps = value;
	}

	public String getTotalOperRevenueps() {
		return mTotalOperRevenueps;
	}

	public void setTotalOperRevenueps(String value) {
		mTotalOperRevenueps = value;
	}

	public String getEps() {
		return mEps;
	}

	public void setEps(String value) {
		mEps = value;
	}

	public String getEbitps() {
		return mEbitps;
	}

	public void setEbitps(String value) {
		mEbitps = value;
	}

	public String getNaps() {
		return mNaps;
	}

	public void setNaps(String value) {
		mNaps = value;
	}

	public String getTotalNonCurrentAssets() {
		return mTotalNonCurrentAssets;
	}

	public void setTotalNonCurrentAssets(String value) {
		mTotalNonCurrentAssets = value;
	}

	public String getTotalCurrentAssets() {
		return mTotalCurrentAssets;
	}

	public void setTotalCurrentAssets(String value) {
		mTotalCurrentAssets = value;
	}

	public String getTotalAssets() {
		return mTotalAssets;
	}

	public void setTotalAssets(String value) {
		mTotalAssets = value;
	}

	public String getTotalCurrentLiability() {
		return mTotalCurrentLiability;
	}

	public void setTotalCurrentLiability(String value) {
		mTotalCurrentLiability = value;
	}

	public String getTotalLiability() {
		return mTotalLiability;
	}

	public void setTotalLiability(String value) {
		mTotalLiability = value;
	}

	public String getTotalShareHolderEquity() {
		return mTotalShareHolderEquity;
	}

	public void setTotalShareHolderEquity(String value) {
		mTotalShareHolderEquity = value;
	}
}
