/*
 * Carries one trade of the tick list as plain fields that are stored just as they are set.
 */
package com.wellebex.quotewidget.item;

/** One trade of the tick (deal) list. */
public class StockTickItem {
	private int mMinutes;
	private float mPrice;
	/**
	 * A long, so volumes beyond the int range still fit.
	 */
	private long mTotalVolume;
	/**
	 * Both flags are raw integer codes that this class does not interpret.
	 */
	private int mTradeFlag;
	private int mTransKind;

	public int getMinutes() {
		return mMinutes;
	}

	public void setMinutes(int value) {
		mMinutes = value;
	}

	public float getPrice() {
		return mPrice;
	}

	public void setPrice(float value) {
		mPrice = value;
	}

	public long getTotalVolume() {
		return mTotalVolume;
	}

	public void setTotalVolume(long value) {
		mTotalVolume = value;
	}

	public int getTradeFlag() {
		return mTradeFlag;
	}

	public void setTradeFlag(int value) {
		mTradeFlag = value;
	}

	public int getTransKind() {
		return mTransKind;
	}

	public void setTransKind(int value) {
		mTransKind = value;
	}
}
