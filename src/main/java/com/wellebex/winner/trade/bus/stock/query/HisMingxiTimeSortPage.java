/*
 * History detail page for completed and invalid records, shown through ConditionalOrderRows with
 * dates and ordered by creation time, newest first. It does not override show2, so its first rows
 * come from a pull gesture or a refreshData call.
 */
package com.wellebex.winner.trade.bus.stock.query;

import android.content.Context;
import android.util.AttributeSet;

import com.wellebex.winner.adapter.BaseListAdapter;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.bus.stock.MaidanData;
import com.wellebex.winner.trade.utils.DataDictionary;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 历史明细。按时间排序的页面
 */
public class HisMingxiTimeSortPage extends AbstractMDListSortPage{

	public HisMingxiTimeSortPage(Context context)  {
		super(context);
	}

    public HisMingxiTimeSortPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public String getStatusFilter() {
        // Same comma-joined filter as the code-sorted history page, so both tabs query the same
        // records in different orders.
        return DataDictionary.MaidanStatus.COMPLETED.getValue() + ","
                + DataDictionary.MaidanStatus.INVALID.getValue();
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new ConditionalOrderRows(getContext());
    }

    @Override
    public void sortData(List<MaidanData> dataList) {
        Collections.sort(dataList, new Comparator() {
            public int compare(Object o1, Object o2) {
                return compareByTime((MaidanData) o1, (MaidanData) o2);
            }

            public int compareByTime(MaidanData data1, MaidanData data2) {
                // Each comparison parses both create_datetime strings with
                // WinnerUtils.parseCalendar; a later time returns -1 and so sorts first, and equal
                // times return 0.
                Calendar cl1 = WinnerUtils.parseCalendar(data1
                        .getCreate_datetime());
                Calendar cl2 = WinnerUtils.parseCalendar(data2
                        .getCreate_datetime());
                if (cl1.after(cl2))
                    return -1;
                return cl1.before(cl2) ? 1 : 0;
            }
        });
    }

}
