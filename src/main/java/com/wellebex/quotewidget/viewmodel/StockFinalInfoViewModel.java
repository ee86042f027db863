/*
 * Formats per-share and balance-sheet figures from a StockFinalInfoData that callers set through
 * setFinalData before reading. Each getter returns "--" when no data is set or its field is empty.
 * Per-share values are parsed as floats and given two fixed decimals by parserFloatData, while
 * asset, liability and equity totals go to QWFormatUtils.numberToStringWithUnit with two decimals.
 */
package com.wellebex.quotewidget.viewmodel;

import android.text.TextUtils;

import com.wellebex.quotewidget.item.StockFinalInfoData;
import com.wellebex.quotewidget.utils.QWFormatUtils;

import java.text.DecimalFormat;

public class StockFinalInfoViewModel {
	private final static String EMPTY = "--";
/**
 * The "0.00" pattern always prints two decimals and rounds half-even by default, e.g. "1.2345"
 * becomes "1.23" and "3" becomes "3.00".
 */
private static  DecimalFormat df = new DecimalFormat ("0.00");
	public StockFinalInfoData getFinalData() {
		return finalData;
	}

	public void setFinalData(StockFinalInfoData finalData) {
		this.finalData = finalData;
	}

	/**
	 * Null until setFinalData is called, and each getter checks it before reading any field.
	 */
	private StockFinalInfoData finalData;
	
	
	
	
	public String getBasicEps() {
		if (finalData == null) {
			return EMPTY;
		}
		String basicEps = finalData.getBasicEps();
		if (TextUtils.isEmpty(basicEps)) {
			return EMPTY;
		}
		return parserFloatData(basicEps);
	}

	public String getTotalOperRevenueps() {
		if (finalData == null) {
			return EMPTY;
		}
		String totalOperRevenueps = finalData.getTotalOperRevenueps();
		if (TextUtils.isEmpty(totalOperRevenueps)) {
			return EMPTY;
		}
		return parserFloatData(totalOperRevenueps);
		 
	}

	public String getEps() {
		if (finalData == null) {
			return EMPTY;
		}
		String eps = finalData.getEps();
		if (TextUtils.isEmpty(eps)) {
			return EMPTY;
		}
		return parserFloatData(eps);
	}

	public String getEbitps() {
		if (finalData == null) {
			return EMPTY;
		}
		String ebitps = finalData.getEbitps();
		if (TextUtils.isEmpty(ebitps)) {
			return EMPTY;
		}
		return parserFloatData(ebitps);
	}

	public String getNaps() {
		if (finalData == null) {
			return EMPTY;
		}
		String naps = finalData.getNaps();
		if (TextUtils.isEmpty(naps)) {
			return EMPTY;
		}
		return parserFloatData(naps);
	}

	public String getTotalNonCurrentAssets() {
		if (finalData == null) {
			return EMPTY;
		}
		String data = finalData.getTotalNonCurrentAssets();
		if (TextUtils.isEmpty(data)) {
			return EMPTY;
		}
		// Totals are handed to the unit formatter as text at two decimals instead of going through
		// parserFloatData.
		return QWFormatUtils.numberToStringWithUnit(data, 2);
	}

	public String getTotalCurrentAssets() {
		if (finalData == null) {
			return EMPTY;
		}
		String data = finalData.getTotalCurrentAssets();
		if (TextUtils.isEmpty(data)) {
			return EMPTY;
		}
		return QWFormatUtils.numberToStringWithUnit(data, 2);
	}

	public String getTotalAssets() {
		if (finalData == null) {
			return EMPTY;
		}
		String data = finalData.getTotalAssets();
		if (TextUtils.isEmpty(data)) {
			return EMPTY;
		}
		return QWFormatUtils.numberToStringWithUnit(data, 2);
	}

	public String getTotalCurrentLiability() {
		if (finalData == null) {
			return EMPTY;
		}
		String data = finalData.getTotalCurrentLiability();
		if (TextUtils.isEmpty(data)) {
			return EMPTY;
		}
		return QWFormatUtils.numberToStringWithUnit(data, 2);
	}

	public String getTotalLiability() {
		if (finalData == null) {
			return EMPTY;
		}
		String data = finalData.getTotalLiability();
		if (TextUtils.isEmpty(data)) {
			return EMPTY;
		}
		return QWFormatUtils.numberToStringWithUnit(data, 2);
	}

	public String getTotalShareHolderEquity() {
		if (finalData == null) {
			return EMPTY;
		}
		String data = finalData.getTotalShareHolderEquity();
		if (TextUtils.isEmpty(data)) {
			return EMPTY;
		}
		return QWFormatUtils.numberToStringWithUnit(data, 2);
	}
	
	
	
	/**
	 * Text that is not a number is logged and shown as "0.00", because f keeps its 0 default. The
	 * empty branch is not reached from this class's getters, which already return "--" for empty
	 * input.
	 */
	private String parserFloatData(String input) {
		if (TextUtils.isEmpty(input)) {
			return "";
		}
		float f = 0f;
		try {
			f = Float.parseFloat(input);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return df.format(f);
	}
}
