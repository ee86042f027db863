/*
 * Serializable identity of a security: code plus code type, with a name, a marker and a previous
 * close carried along. Equality and hashing use only code and code type, and the type is compared
 * without case, so Stocks from sources that write the type in different case still match as map or
 * set keys. Market type and product type are worked out through QWQuoteBase on every call and are
 * not stored.
 */
package com.wellebex.quotewidget.item;

import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.io.Serializable;

public class Stock implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Kind of security, taken from the code type (see QWQuoteBase). */
	public enum ProductType {
		PRODUCT_STOCK, PRODUCT_FUND, PRODUCT_FURTURE
	}

	private String mStockCode;
	private String mCodeType;
	private String mStockName;
	private long mSpecialMarker;
	private float mPreClosePrice;

	public Stock() {
	}

	public Stock(String stockCode, String codeType) {
		mStockCode = stockCode;
		mCodeType = codeType;
	}

	public String getStockCode() {
		return mStockCode;
	}

	public void setStockCode(String stockCode) {
		mStockCode = stockCode;
	}

	public String getCodeType() {
		return mCodeType;
	}

	public void setCodeType(String codeType) {
		mCodeType = codeType;
	}

	public String getStockName() {
		return mStockName;
	}

	public void setStockName(String stockName) {
		mStockName = stockName;
	}

	public long getSpecialMarker() {
		return mSpecialMarker;
	}

	public void setSpecialMarker(long specialMarker) {
		mSpecialMarker = specialMarker;
	}

	public float getPreClosePrice() {
		return mPreClosePrice;
	}

	public void setPreClosePrice(float preClosePrice) {
		mPreClosePrice = preClosePrice;
	}

	/** The market part of the code type: "XSHG.ESA.M" gives "XSHG". */
	public String getMarketType() {
		return QWQuoteBase.getMarketType(mCodeType);
	}

	public ProductType getProductType() {
		// Future is checked first, so a code type that passes both isFuture and isFund reports
		// PRODUCT_FURTURE.
		if (QWQuoteBase.isFuture(this)) {
			return ProductType.PRODUCT_FURTURE;
		}
		return QWQuoteBase.isFund(this) ? ProductType.PRODUCT_FUND : ProductType.PRODUCT_STOCK;
	}

	/** Same stock: same code and the same code type, ignoring case. */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Stock)) {
			return false;
		}
		Stock other = (Stock) o;
		// Code is compared case-sensitively, type without case. ("600000", "xshg.esa") equals
		// ("600000", "XSHG.ESA"), but ("600000a", t) does not equal ("600000A", t).
		return (mStockCode == null ? other.mStockCode == null : mStockCode.equals(other.mStockCode))
				&& (mCodeType == null ? other.mCodeType == null : mCodeType.equalsIgnoreCase(other.mCodeType));
	}

	@Override
	public int hashCode() {
		// Upper-casing the type with Locale.ENGLISH keeps the hash consistent with
		// equalsIgnoreCase for ASCII code types, whatever the device locale; without it, two equal
		// Stocks could land in different hash buckets.
		return (mStockCode == null ? 0 : mStockCode.hashCode()) * 31
				+ (mCodeType == null ? 0 : mCodeType.toUpperCase(java.util.Locale.ENGLISH).hashCode());
	}
}
