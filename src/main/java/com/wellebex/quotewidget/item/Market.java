/*
 * Plain beans for a market and its security types. QWInitClass fills Market objects into
 * QWQuoteBase.sMarketItem and TypeItem objects into QWQuoteBase.sMarketTypeMap. For both it sets
 * code, name, trade date and price precision, plus price unit for types and time zone fields for
 * markets. The remaining fields (trade times, market date, delay minutes, type items) keep their
 * defaults unless a caller sets them.
 */
package com.wellebex.quotewidget.item;

import com.wellebex.winner.h5quote.model.TradeTime;

import java.util.List;

public class Market {
	/** One security type of a market, e.g. "XSHG.ESA": price unit, precision and trade times. */
	public static class TypeItem {
	private String mMarketTypeCode;
		private String mMarketTypeName;
		/**
		 * Int price unit. The loader stores 0 when the JSON has no "unit" key, so a caller
		 * dividing by it must handle 0.
		 */
		private int mPriceUnit;
		private int mPricePrecision;
		private int mTradeDate;
		/**
		 * Null until setTradeTimes is called; the setter keeps the caller's list by reference.
		 */
		private List<TradeTime> mTradeTimes;

		public String getMarketTypeCode() {
			return mMarketTypeCode;
		}

		public void setMarketTypeCode(String value) {
			mMarketTypeCode = value;
		}

		public String getMarketTypeName() {
			return mMarketTypeName;
		}

		public void setMarketTypeName(String value) {
			mMarketTypeName = value;
		}

		public int getPriceUnit() {
			return mPriceUnit;
		}

		public void setPriceUnit(int value) {
			mPriceUnit = value;
		}

		public int getPricePrecision() {
			return mPricePrecision;
		}

		public void setPricePrecision(int value) {
			mPricePrecision = value;
		}

		public int getTradeDate() {
			return mTradeDate;
		}

		public void setTradeDate(int value) {
			mTradeDate = value;
		}

		public List<TradeTime> getTradeTimes() {
			return mTradeTimes;
		}

		public void setTradeTimes(List<TradeTime> value) {
			mTradeTimes = value;
		}

	}

	private String mMarketCode;
	private String mMarketName;
	/**
	 * Market date and trade date are separate ints; the loader sets only the trade date, so the
	 * market date reads 0 unless set elsewhere.
	 */
	private int mMarketDate;
	private int mTradeDate;
	/**
	 * The summer time flag, timezone and timezone code are stored as given; nothing here combines
	 * them into an offset.
	 */
	private int mSummerTimeFlag;
	private int mTimezone;
	private int mPricePrecision;
	private String mTimeZoneCode;
	private int mMarketDelayMins;
	/**
	 * Types are not linked to their market automatically. The loader keeps them in a separate map,
	 * so this list stays null unless setTypeItems is called.
	 */
	private List<TypeItem> mTypeItems;

	public String getMarketCode() {
		return mMarketCode;
	}

	public void setMarketCode(String value) {
		mMarketCode = value;
	}

	public String getMarketName() {
		return mMarketName;
	}

	public void setMarketName(String value) {
		mMarketName = value;
	}

	public int getMarketDate() {
		return mMarketDate;
	}

	public void setMarketDate(int value) {
		mMarketDate = value;
	}

	public int getTradeDate() {
		return mTradeDate;
	}

	public void setTradeDate(int value) {
		mTradeDate = value;
	}

	public int getSummerTimeFlag() {
		return mSummerTimeFlag;
	}

	public void setSummerTimeFlag(int value) {
		mSummerTimeFlag = value;
	}

	public int getTimezone() {
		return mTimezone;
	}

	public void setTimezone(int value) {
		mTimezone = value;
	}

	public int getPricePrecision() {
		return mPricePrecision;
	}

	public void setPricePrecision(int value) {
		mPricePrecision = value;
	}

	public String getTimeZoneCode() {
		return mTimeZoneCode;
	}

	public void setTimeZoneCode(String value) {
		mTimeZoneCode = value;
	}

	public int getMarketDelayMins() {
		return mMarketDelayMins;
	}

	public void setMarketDelayMins(int value) {
		mMarketDelayMins = value;
	}

	public List<TypeItem> getTypeItems() {
		return mTypeItems;
	}

	public void setTypeItems(List<TypeItem> value) {
		mTypeItems = value;
	}
}
