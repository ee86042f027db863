/*
 * Serializable pair of open and close times held as ints; setters allow changing either after
 * construction, and no unit or ordering between them is checked.
 */
package com.wellebex.winner.h5quote.model;

import java.io.Serializable;

public class TradeTime implements Serializable {
	private static final long serialVersionUID = -2536562569718650947L;
	private int mOpenTime;
	private int mCloseTime;

	public TradeTime(int openTime, int closeTime) {
		mOpenTime = openTime;
		mCloseTime = closeTime;
	}

	public int getCloseTime() {
		return mCloseTime;
	}

	public int getOpenTime() {
		return mOpenTime;
	}

	public void setCloseTime(int closeTime) {
		mCloseTime = closeTime;
	}

	public void setOpenTime(int openTime) {
		mOpenTime = openTime;
	}
	
}
