/*
 * Detail page for records in started or canceling status, shown through MaidanDetailAdapter
 * without dates and ordered by stock code from highest to lowest. The first show2 call sends the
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

public class MingxiCodeSortPage extends AbstractMDListSortPage{
    /**
     * Set to false on the first show2 call, so the automatic load happens once per page instance.
     */
    private boolean firstLoad = true;
	
	public MingxiCodeSortPage(Context context) {
		super(context);
	}

	public MingxiCodeSortPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	

	@Override
	protected BaseListAdapter createAdapter() {
		MaidanDetailAdapter adapter = new MaidanDetailAdapter(getContext());
		adapter.setShowDate(false);
		return adapter;
	}

	@Override
	public String getStatusFilter() {
		// The two status values are joined with a comma and passed as ymdStatus on every query
		// from this page.
		return DataDictionary.MaidanStatus.STARTED.getValue() + ","
				+ DataDictionary.MaidanStatus.CANCELING.getValue();
		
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
	public void sortData(List<MaidanData> dataList) {
		Collections.sort(dataList, new Comparator() {
            public int compare(Object o1, Object o2) {
                return compareByCode((MaidanData) o1, (MaidanData) o2);
            }

            public int compareByCode( MaidanData data1, MaidanData data2) {
                String code1 = data1.getStock_code();
                String code2 = data2.getStock_code();
                // Reversed case-insensitive comparison: a code that compares greater returns -1
                // and is placed earlier, so "B1" comes before "a1", and equal codes give 0.
                if (code1.compareToIgnoreCase(code2) > 0)
                    return -1;
                return code1.compareToIgnoreCase(code2) >= 0 ? 0 : 1;
            }
		});
	}


}
