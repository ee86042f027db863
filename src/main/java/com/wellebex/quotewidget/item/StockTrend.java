/*
 * Holds one day's minute trend: Data pairs the trade date with its list of Item points, and
 * TrendViewModel reads these points by index to draw the trend charts.
 */
package com.wellebex.quotewidget.item;

import java.util.ArrayList;

/** Intraday (minute) trend of one stock. */
public class StockTrend {
	/** One minute: price, average prices, volume and money, time as HHmm. */
	public static class Item {
	private float mPrice;
		/**
		 * TrendViewModel takes this into the chart's highest and lowest price, and leaves it out
		 * of the lowest when it is 0 or less.
		 */
		private float mAvg;
		private float mWavg;
		private long mVol;
		private float mMoney;
		/**
		 * TrendViewModel splits this into hours and minutes with time / 100 % 100 and time % 100,
		 * so 1305 shows as "13:05".
		 */
		private int mTime;
		private int mDay5TrendDipPlayDate;

		public float getPrice() {
			return mPrice;
		}

		public void setPrice(float value) {
			mPrice = value;
		}

		public float getAvg() {
			return mAvg;
		}

		public void setAvg(float value) {
			mAvg = value;
		}

		public float getWavg() {
			return mWavg;
		}

		public void setWavg(float value) {
			mWavg = value;
		}

		public long getVol() {
			return mVol;
		}

		public void setVol(long value) {
			mVol = value;
		}

		public float getMoney() {
			return mMoney;
		}

		public void setMoney(float value) {
			mMoney = value;
		}

		public int getTime() {
			return mTime;
		}

		public void setTime(int value) {
			mTime = value;
		}

		public int getDay5TrendDipPlayDate() {
			return mDay5TrendDipPlayDate;
		}

		public void setDay5TrendDipPlayDate(int value) {
			mDay5TrendDipPlayDate = value;
		}

	}

	/** A day's series: trade date, the server's range/crc value and the items. */
	public static class Data {
	private int mDate;
		private int mCrc;
		/**
		 * May be null; TrendViewModel then counts zero points.
		 */
		private ArrayList<Item> mItems;

		public int getDate() {
			return mDate;
		}

		public void setDate(int value) {
			mDate = value;
		}

		public int getCrc() {
			return mCrc;
		}

		public void setCrc(int value) {
			mCrc = value;
		}

		public ArrayList<Item> getItems() {
			return mItems;
		}

		public void setItems(ArrayList<Item> value) {
			mItems = value;
		}

	}
}
