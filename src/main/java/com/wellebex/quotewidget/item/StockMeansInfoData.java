/*
 * Keeps one stock's company profile as text fields plus a list of shareholder entries; each setter
 * stores its value as given, with no parsing or checks, and every field stays null until its
 * setter runs.
 */
package com.wellebex.quotewidget.item;

import java.util.ArrayList;

/** Company profile of a stock. */
public class StockMeansInfoData {
	private String mChi_name;
	private String mIndurstry;
	private String mBrief_intro;
	private String mReg_addr;
	/**
	 * The share capital figures are kept as String, so callers must turn them into numbers or
	 * units themselves.
	 */
	private String mCapitalStockTotal;
	private String mCapitalStockCirculateA;
	private String mCapitalStockCirculateARadio;
	/**
	 * Null until setTenShareHolderLists is called; the getter returns this same list object, so
	 * changes a caller makes to it show here too.
	 */
	private ArrayList<StockFinalInfoTenShareHolder> mTenShareHolderLists;

	public String getChi_name() {
		return mChi_name;
	}

	public void setChi_name(String value) {
		mChi_name = value;
	}

	public String getIndurstry() {
		return mIndurstry;
	}

	public void setIndurstry(String value) {
		mIndurstry = value;
	}

	public String getBrief_intro() {
		return mBrief_intro;
	}

	public void setBrief_intro(String value) {
		mBrief_intro = value;
	}

	public String getReg_addr() {
		return mReg_addr;
	}

	public void setReg_addr(String value) {
		mReg_addr = value;
	}

	public String getCapitalStockTotal() {
		return mCapitalStockTotal;
	}

	public void setCapitalStockTotal(String value) {
		mCapitalStockTotal = value;
	}

	public String getCapitalStockCirculateA() {
		return mCapitalStockCirculateA;
	}

	public void setCapitalStockCirculateA(String value) {
		mCapitalStockCirculateA = value;
	}

	public String getCapitalStockCirculateARadio() {
		return mCapitalStockCirculateARadio;
	}

	public void setCapitalStockCirculateARadio(String value) {
		mCapitalStockCirculateARadio = value;
	}

	public ArrayList<StockFinalInfoTenShareHolder> getTenShareHolderLists() {
		return mTenShareHolderLists;
	}

	public void setTenShareHolderLists(ArrayList<StockFinalInfoTenShareHolder> value) {
		mTenShareHolderLists = value;
	}
}
