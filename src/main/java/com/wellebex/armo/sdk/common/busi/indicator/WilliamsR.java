/*
 * Computes a Williams %R series for each bar of a day-data list, one series per configured period.
 * The constructor and setData store the quotes and rebuild every series at once via recalculate,
 * and the getters then read the stored lists by period. The period array is static, so setParams
 * affects every instance, but only at that instance's next recalculation.
 */
package com.wellebex.armo.sdk.common.busi.indicator;

import com.wellebex.armo.quote.kline.StockDayData;
import com.wellebex.armo.sdk.common.busi.util.ListRangeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Calculates the Williams %R indicator for a set of periods.
 */

public class WilliamsR {

	/**
	 * Shared by all instances; position j here matches series j in values.
	 */
	private static int periods[] = { 14, 28 };
	private List<List<Float>> values;
	private List<StockDayData> quotes = null;

	public WilliamsR(List<StockDayData> quotes) {
		this.quotes = quotes;

		recalculate();
	}

	public void setData(List<StockDayData> quotes) {
		this.quotes = quotes;

		recalculate();
	}

	/**
	 * Arrays with fewer than two entries are ignored, and an accepted array is kept by reference,
	 * not copied.
	 */
	public static void setParams(int[] newPeriods) {
		if (newPeriods == null || newPeriods.length < 2) {
			return;
		}

		if (Arrays.equals(newPeriods, periods)) {
			return;
		}

		periods = newPeriods;
	}

	public float getValue(int period, int index) {
		List<Float> tmpRet = getValues(period);

		if (tmpRet == null) {
			return 0;
		}

		// Out-of-range indexes yield 0 instead of throwing.
		if (index < 0 || index >= tmpRet.size()) {
			return 0;
		}

		return tmpRet.get(index);
	}

	public List<Float> getValues(int period) {
		if (values != null) {
			for (int i = 0; i < periods.length; i++) {
				if (period == periods[i]) {
					return values.get(i);
				}
			}

			return null;
		}

		return null;
	}

	public float getMax(int period, int start, int end) {
		if (values == null || values.size() <= 0) {
			return 0;
		}

		return ListRangeUtil.getMax(getValues(period), start, end);
	}

	// 根据给定的period(周期)与数据窗口的起始值获得威廉指数的最低值
	public float getMin(int period, int start, int end) {
		if (values == null || values.size() <= 0) {
			// With no computed data this answers 100, the top of the %R range, while getMax
			// answers 0.
			return 100;
		}

		return ListRangeUtil.getMin(getValues(period), start, end);
	}

	// 重新计算
	private void recalculate() {
		if (values == null) {
			values = new ArrayList<List<Float>>();
		} else {
			values.clear();
		}

		if (quotes == null) {
			return;
		}

		int periodCnt = periods.length;

		for (int i = 0; i < periodCnt; i++) {
			values.add(new ArrayList<Float>());
		}

		int size = quotes.size();

		// h and l grow one bar at a time, so each window only sees bars up to i.
		List<Integer> h = new ArrayList<Integer>();
		List<Integer> l = new ArrayList<Integer>();

		float highest = 0, lowest = 0, pRBar = 0;

		for (int i = 0; i < size; i++) {
			h.add(quotes.get(i).getHigh());
			l.add(quotes.get(i).getLow());

			for (int j = 0; j < periodCnt; j++) {
				int period = periods[j];

				highest = ListRangeUtil.getMax(h, i - period + 1, i);
				lowest = ListRangeUtil.getMin(l, i - period + 1, i);

				// A flat window gets a range of 1 so that the division below stays defined.
				if (highest <= lowest) {
					highest = 1.0f + lowest;
				}

				if (highest - lowest == 0) {
					pRBar = 0;
				} else {
					// For high 12, low 8 and close 10: (12-10)*100/(12-8) = 50. A close at the
					// high gives 0, and a close at the low gives 100.
					pRBar = ((highest - quotes.get(i).getClose()) * 100f)
							/ (highest - lowest);
				}

				List<Float> value = values.get(j);

				value.add(pRBar);

			}
		}

	}

}
