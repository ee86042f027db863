package com.wellebex.quotewidget.viewmodel;

import com.wellebex.quotewidget.item.Market;
import com.wellebex.quotewidget.item.StockTrend;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.winner.h5quote.model.TradeTime;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The minute trend of one stock for the trend charts: points, times and price range. */
public class TrendViewModel extends ViewModel {
	/** Points of a Shanghai/Shenzhen day (9:30-11:30, 13:00-15:00, both ends counted once). */
	private static final int DEFAULT_POINTS_PER_DAY = 241;

	private StockTrend.Data mTrends;

	public StockTrend.Data getTrends() {
		return mTrends;
	}

	public void setTrends(StockTrend.Data trends) {
		mTrends = trends;
		notifyObserver();
	}

	public int getTrendsCount() {
		return mTrends == null || mTrends.getItems() == null ? 0 : mTrends.getItems().size();
	}

	/** The point at index, or null outside the series. */
	public StockTrend.Item getTrendItem(int index) {
		if (index < 0 || index >= getTrendsCount()) {
			return null;
		}
		return mTrends.getItems().get(index);
	}

	/** The point's time as "HH:mm" (points carry HHmm), "" outside the series. */
	public String getTime(int index) {
		StockTrend.Item item = getTrendItem(index);
		if (item == null) {
			return "";
		}
		int time = item.getTime();
		return String.format(Locale.ENGLISH, "%02d:%02d", time / 100 % 100, time % 100);
	}

	/** Previous close from the realtime quote, else from the stock. */
	public float getPreClosePrice() {
		if (mRealtime != null && mRealtime.getPreClosePrice() != 0) {
			return mRealtime.getPreClosePrice();
		}
		return getStock() == null ? 0 : getStock().getPreClosePrice();
	}

	/**
	 * Points of one trading day: the minutes of the market type's trade sessions plus one; 241
	 * when the market type is not known.
	 */
	public int getPointsPerDay() {
		Market.TypeItem type = getStock() == null || getStock().getCodeType() == null ? null
				: QWQuoteBase.sMarketTypeMap.get(getStock().getCodeType().toUpperCase(Locale.ENGLISH));
		List<TradeTime> times = type == null ? null : type.getTradeTimes();
		if (times == null || times.isEmpty()) {
			return DEFAULT_POINTS_PER_DAY;
		}
		int minutes = 0;
		for (TradeTime t : times) {
			minutes += toMinutes(t.getCloseTime()) - toMinutes(t.getOpenTime());
		}
		return minutes > 0 ? minutes + 1 : DEFAULT_POINTS_PER_DAY;
	}

	private static int toMinutes(int hhmm) {
		return hhmm / 100 * 60 + hhmm % 100;
	}

	/** Highest price, average price included, of points [start, end); 0 when empty. */
	public float getMaxPrice(int start, int end) {
		float max = 0;
		boolean first = true;
		ArrayList<StockTrend.Item> items = mTrends == null ? null : mTrends.getItems();
		for (int i = Math.max(start, 0); items != null && i < Math.min(end, items.size()); i++) {
			float high = Math.max(items.get(i).getPrice(), items.get(i).getAvg());
			if (first || high > max) {
				max = high;
				first = false;
			}
		}
		return max;
	}

	/** Lowest positive price, average price included, of points [start, end); 0 when empty. */
	public float getMinPrice(int start, int end) {
		float min = 0;
		ArrayList<StockTrend.Item> items = mTrends == null ? null : mTrends.getItems();
		for (int i = Math.max(start, 0); items != null && i < Math.min(end, items.size()); i++) {
			StockTrend.Item item = items.get(i);
			float low = item.getAvg() > 0 ? Math.min(item.getPrice(), item.getAvg()) : item.getPrice();
			if (low > 0 && (min == 0 || low < min)) {
				min = low;
			}
		}
		return min;
	}

	/** Largest volume of one point; 0 when empty. */
	public long getMaxVolume() {
		long max = 0;
		for (int i = 0; i < getTrendsCount(); i++) {
			max = Math.max(max, mTrends.getItems().get(i).getVol());
		}
		return max;
	}
}
