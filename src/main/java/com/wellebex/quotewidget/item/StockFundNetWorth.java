/*
 * Two nested beans: Item for one dated net worth record, and Data for a fund's latest and previous
 * prices together with its list of Items. setEndDate is the only accessor that converts its input,
 * parsing text into a Date; all others store values unchanged.
 */
package com.wellebex.quotewidget.item;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/** Net worth history of a fund. */
public class StockFundNetWorth {
	/** One day's values. */
	public static class Item {
		private Date mEndDate;
	private float mUnitNetValue;
		private float mAddUpUnitNetValue;
		private float mLatestWeeklyYield;
		private float mDailyProfit;

		public float getUnitNetValue() {
			return mUnitNetValue;
		}

		public void setUnitNetValue(float value) {
			mUnitNetValue = value;
		}

		public float getAddUpUnitNetValue() {
			return mAddUpUnitNetValue;
		}

		public void setAddUpUnitNetValue(float value) {
			mAddUpUnitNetValue = value;
		}

		public float getLatestWeeklyYield() {
			return mLatestWeeklyYield;
		}

		public void setLatestWeeklyYield(float value) {
			mLatestWeeklyYield = value;
		}

		public float getDailyProfit() {
			return mDailyProfit;
		}

		public void setDailyProfit(float value) {
			mDailyProfit = value;
		}

		public Date getEndDate() {
			return mEndDate;
		}

		/** The day as "yyyy-MM-dd"; null or other text leaves no date. */
		public void setEndDate(String endDate) {
			try {
				// A new SimpleDateFormat on each call, since instances are not thread-safe to
				// share, and Locale.ENGLISH keeps digit parsing independent of the device locale.
				// Parsing is lenient by default, so out-of-range fields roll over instead of
				// failing, and text after a leading date is ignored.
				mEndDate = endDate == null ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(endDate);
			} catch (ParseException e) {
				mEndDate = null;
			}
		}
	}

	/** The series with the fund's latest and previous prices. */
	public static class Data {
	private float mNewPrice;
		private float mPreClosePrice;
		/**
		 * Null until setFundNetWorthItems is called. The list is stored by reference, so later
		 * changes the caller makes to it show through here.
		 */
		private ArrayList<Item> mFundNetWorthItems;

		public float getNewPrice() {
			return mNewPrice;
		}

		public void setNewPrice(float value) {
			mNewPrice = value;
		}

		public float getPreClosePrice() {
			return mPreClosePrice;
		}

		public void setPreClosePrice(float value) {
			mPreClosePrice = value;
		}

		public ArrayList<Item> getFundNetWorthItems() {
			return mFundNetWorthItems;
		}

		public void setFundNetWorthItems(ArrayList<Item> value) {
			mFundNetWorthItems = value;
		}

	}
}
