/*
 * Lists maidan records whose status is started or canceling, sorted newest first by create time.
 * It uses a WithdrawListAdapter with the date column shown, rows expanded and the withdraw button
 * visible. It differs from WithdrawCodeSortPage only in the date setting and the sort key.
 */
package com.wellebex.winner.trade.bus.stock.query;

import android.content.Context;

import com.wellebex.winner.adapter.BaseListAdapter;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.bus.stock.MaidanData;
import com.wellebex.winner.trade.utils.DataDictionary;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WithdrawTimeSortPage extends AbstractMDListSortPage {
	public WithdrawTimeSortPage(Context context) {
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
		adapter.setShowDate(true);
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

				return compareCreateTime(data1, data2);
			}

			// Orders by descending create time: a record created at 14:00 against one created at
			// 09:00 returns -1, so it comes first, and equal times give 0.
			public int compareCreateTime(MaidanData data1, MaidanData data2) {
				Calendar dateTime1 = WinnerUtils.parseCalendar(data1.getCreate_datetime());
				Calendar dateTime2 = WinnerUtils.parseCalendar(data2.getCreate_datetime());
				int result = 0;
				if (dateTime1.after(dateTime2)) {
					result = -1;
				} else if (dateTime1.before(dateTime2)) {
					result = 1;
				}

				return result;
			}
		});
	}
}
