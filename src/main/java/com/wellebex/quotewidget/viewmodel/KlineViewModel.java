package com.wellebex.quotewidget.viewmodel;

import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.kline.StockKline;
import com.wellebex.quotewidget.utils.QWFormatUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The K-line bars of one stock, oldest first. The price getters read the bar at the current
 * index (setIndex), which the charts move with the focus.
 */
public class KlineViewModel extends ViewModel {
	private ArrayList<StockKline.Item> mStockDatas;
	private int mIndex;

	public KlineViewModel(Stock stock) {
		mStock = stock;
	}

	public ArrayList<StockKline.Item> getStockDatas() {
		return mStockDatas;
	}

	public void setStockDatas(ArrayList<StockKline.Item> stockDatas) {
		mStockDatas = stockDatas;
		notifyObserver();
	}

	public int getDataSize() {
		return mStockDatas == null ? 0 : mStockDatas.size();
	}

	public void setIndex(int index) {
		mIndex = index;
	}

	private StockKline.Item item(int index) {
		return index >= 0 && index < getDataSize() ? mStockDatas.get(index) : null;
	}

	private StockKline.Item current() {
		return item(mIndex);
	}

	public float getOpenPrice() {
		return current() == null ? 0 : current().getOpenPrice();
	}

	public float getClosePrice() {
		return current() == null ? 0 : current().getClosePrice();
	}

	public float getMaxPrice() {
		return current() == null ? 0 : current().getHighPrice();
	}

	public float getMinPrice() {
		return current() == null ? 0 : current().getLowPrice();
	}

	public float getTotalDealAmount() {
		return current() == null ? 0 : current().getVolume();
	}

	/** Settlement price of the bar at index (futures), 0 outside the series. */
	public float getSettlement(int index) {
		StockKline.Item item = item(index);
		return item == null ? 0 : item.getSettlement();
	}

	/**
	 * "yyyyMMdd" of the bar, or "yyyyMMdd  HH:mm" (two spaces) for minute bars, which carry a
	 * time; "" outside the series.
	 */
	public String getDateTimeStr(int index) {
		StockKline.Item item = item(index);
		if (item == null) {
			return "";
		}
		if (item.getTime() == 0) {
			return String.valueOf(item.getDate());
		}
		int time = item.getTime() % 10000;
		return String.format(Locale.ENGLISH, "%d  %02d:%02d", item.getDate(), time / 100, time % 100);
	}

	/** Change of the current bar's close against the previous close (its open for the first bar). */
	public String getUpDownPercentStr() {
		StockKline.Item item = current();
		if (item == null) {
			return "--";
		}
		StockKline.Item previous = item(mIndex - 1);
		float base = previous != null ? previous.getClosePrice() : item.getOpenPrice();
		if (base == 0) {
			return "--";
		}
		float ratio = (item.getClosePrice() - base) / base;
		return (ratio > 0 ? "+" : "") + QWFormatUtils.formatPercent(ratio);
	}

	/** Moving average of the closes over the n bars ending at index; 0 before n bars exist. */
	public float getMA(int index, int n) {
		if (n <= 0 || index < n - 1 || index >= getDataSize()) {
			return 0;
		}
		float sum = 0;
		for (int i = index - n + 1; i <= index; i++) {
			sum += mStockDatas.get(i).getClosePrice();
		}
		return sum / n;
	}
}
