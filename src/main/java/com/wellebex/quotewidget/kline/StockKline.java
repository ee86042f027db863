/*
 * Holds K-line bars: Data pairs a period code with its bar list, and KlineViewModel keeps that
 * list oldest first and reads it by index for prices, moving averages and change.
 */
package com.wellebex.quotewidget.kline;

import java.util.ArrayList;

/** K-line (candle) series of one stock. */
public class StockKline {
	/** One bar: date yyyyMMdd, time HHmm for minute periods, OHLC, settlement, money, volume. */
	public static class Item {
		/**
		 * The fields are public as well as reachable through getters, so code can change them
		 * without the setters.
		 */
		public int date;
		/**
		 * 0 marks a bar with no time, and KlineViewModel.getDateTimeStr then shows only the date;
		 * otherwise it takes time % 10000 as HHmm, so date 20160301 with time 1030 gives "20160301
		 * 10:30".
		 */
		public int time;
		public float openPrice;
		public float highPrice;
		public float lowPrice;
		/**
		 * Feeds the moving averages and the change against the previous bar's close; a previous
		 * close of 10.00 and a close of 10.50 give "+5.00%".
		 */
		public float closePrice;
		public float settlement;
		public long money;
		public long volume;

		public int getDate() {
			return date;
		}

		public void setDate(int value) {
			date = value;
		}

		public int getTime() {
			return time;
		}

		public void setTime(int value) {
			time = value;
		}

		public float getOpenPrice() {
			return openPrice;
		}

		public void setOpenPrice(float value) {
			openPrice = value;
		}

		public float getHighPrice() {
			return highPrice;
		}

		public void setHighPrice(float value) {
			highPrice = value;
		}

		public float getLowPrice() {
			return lowPrice;
		}

		public void setLowPrice(float value) {
			lowPrice = value;
		}

		public float getClosePrice() {
			return closePrice;
		}

		public void setClosePrice(float value) {
			closePrice = value;
		}

		public float getSettlement() {
			return settlement;
		}

		public void setSettlement(float value) {
			settlement = value;
		}

		public long getMoney() {
			return money;
		}

		public void setMoney(long value) {
			money = value;
		}

		public long getVolume() {
			return volume;
		}

		public void setVolume(long value) {
			volume = value;
		}
	}

	/** The bars of one period (QWQuoteBase.KLinePeroid). */
	public static class Data {
	private int mPeroid;
		/**
		 * May be null, which KlineViewModel counts as zero bars.
		 */
		private ArrayList<Item> mKlineDatas;

		public int getPeroid() {
			return mPeroid;
		}

		public void setPeroid(int value) {
			mPeroid = value;
		}

		public ArrayList<Item> getKlineDatas() {
			return mKlineDatas;
		}

		public void setKlineDatas(ArrayList<Item> value) {
			mKlineDatas = value;
		}

	}
}
