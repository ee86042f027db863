/*
 * Holder row with three string values and a boolean flag that stays false until setInsti is
 * called; every accessor stores or returns its value unchanged.
 */
package com.wellebex.quotewidget.item;

/** One of the ten largest share holders. */
public class StockFinalInfoTenShareHolder {
	private String mShLst;
	private String mHoldSum;
	private String mPctOfTotalShares;
	private boolean mInsti;

	public String getShLst() {
		return mShLst;
	}

	public void setShLst(String value) {
		mShLst = value;
	}

	public String getHoldSum() {
		return mHoldSum;
	}

	public void setHoldSum(String value) {
		mHoldSum = value;
	}

	public String getPctOfTotalShares() {
		return mPctOfTotalShares;
	}

	public void setPctOfTotalShares(String value) {
		mPctOfTotalShares = value;
	}

	public boolean isInsti() {
		return mInsti;
	}

	public void setInsti(boolean value) {
		mInsti = value;
	}
}
