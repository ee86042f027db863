/*
 * Lists maidan records whose status is started or canceling, sorted by stock code. It uses a
 * WithdrawListAdapter with rows expanded, no date column and the withdraw button shown. It shares
 * its base class with WithdrawTimeSortPage and differs from it only in the date setting and the
 * sort key.
 */
package com.wellebex.winner.trade.bus.stock.query;

import android.content.Context;

import com.wellebex.winner.adapter.BaseListAdapter;
import com.wellebex.winner.trade.bus.stock.MaidanData;
import com.wellebex.winner.trade.utils.DataDictionary;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WithdrawCodeSortPage extends AbstractMDListSortPage {
	public WithdrawCodeSortPage(Context context) {
		super(context);
	}

	@Override
	public String getStatusFilter() {
		// The two status values are joined with a comma into one filter string.
		return DataDictionary.MaidanStatus.STARTED.getValue() + "," + DataDictionary.MaidanStatus.CANCELING.getValue();
	}

	@Override
	public BaseListAdapter createAdapter() {
		MaidanDetailAdapter adapter = new WithdrawListAdapter(getContext());
		adapter.setShowDate(false);
		adapter.setExpanded(true);
		adapter.setShowWithdraw(true);
		return adapter;
	}

	@Override
	public void sortData(List<MaidanData> datas) {
		Collections.sort(datas, new Comparator() {

			@Override
			public int compare(Object object1, Object object2) {
				MaidanData data1 = (MaidanData) object1;
				MaidanData data2 = (MaidanData) object2;

				return compareStockCode(data1, data2);
			}

			// Orders stock codes in descending order, ignoring case: "600000" against "000001"
			// returns -1, so "600000" is listed first. Both codes must be non-null.
			public int compareStockCode(MaidanData data1, MaidanData data2) {
				String stockName1 = data1.getStock_code();
				String stockName2 = data2.getStock_code();

				int result = 0;
				if (stockName1.compareToIgnoreCase(stockName2) > 0) {
					result = -1;
				} else if (stockName1.compareToIgnoreCase(stockName2) < 0) {
					result = 1;
				}

				return result;
			}
		});
	}
}
