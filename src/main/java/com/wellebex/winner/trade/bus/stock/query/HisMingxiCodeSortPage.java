/*
 * History detail page that lists completed and invalid records through ConditionalOrderRows
 * without dates, ordered by stock code from highest to lowest. The first show2 call triggers the
 * initial page-0 request.
 */
package com.wellebex.winner.trade.bus.stock.query;

import android.content.Context;
import android.util.AttributeSet;

import com.wellebex.winner.adapter.BaseListAdapter;
import com.wellebex.winner.trade.bus.stock.MaidanData;
import com.wellebex.winner.trade.utils.DataDictionary;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 历史明细。按代码排序的页面
 */
public class HisMingxiCodeSortPage extends AbstractMDListSortPage{
    /**
     * Ensures only the first show2 call starts a load; later shows keep the current list until the
     * user pulls.
     */
    private boolean firstLoad = true;

    public HisMingxiCodeSortPage(Context context) {
        super(context);
    }

    public HisMingxiCodeSortPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void show2() {
        super.show2();
        if(firstLoad){
            firstLoad = false;
            refreshData();
        }
    }

    @Override
    public String getStatusFilter() {
        // Both status values are joined with a comma and sent as the ymdStatus of every query.
        return DataDictionary.MaidanStatus.COMPLETED.getValue() + ","
                + DataDictionary.MaidanStatus.INVALID.getValue();
    }

    @Override
    protected BaseListAdapter createAdapter() {
        ConditionalOrderRows adapter = new ConditionalOrderRows(getContext());
        adapter.setShowDate(false);
        return adapter;
    }

    @Override
    public void sortData(List<MaidanData> dataList) {
        Collections.sort(dataList, new Comparator() {
            public int compare(Object o1, Object o2) {
                return compareByCode((MaidanData) o1, (MaidanData) o2);
            }

            public int compareByCode(MaidanData data1, MaidanData data2) {
                String code1 = data1.getStock_code();
                String code2 = data2.getStock_code();
                // Case-insensitive descending order: "600000" against "000001" compares positive
                // and returns -1, so "600000" comes first, while equal codes return 0.
                if (code1.compareToIgnoreCase(code2) > 0)
                    return -1;
                return code1.compareToIgnoreCase(code2) >= 0 ? 0 : 1;
            }
        });
    }

}
