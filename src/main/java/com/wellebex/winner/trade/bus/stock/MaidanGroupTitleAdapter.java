/*
 * Answers CombineListAdapter's hooks for pairs of MaidanData rows. Rows group only when both the
 * stock code and the date part of the creation time match, and which view ids to hide depends on
 * which of the two match.
 */
package com.wellebex.winner.trade.bus.stock;

import android.content.Context;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.trade.views.listview.CombineListAdapter;

public class MaidanGroupTitleAdapter extends CombineListAdapter {

	public MaidanGroupTitleAdapter(Context context) {
		super(context);
	}
	
	@Override
	protected Integer[] getChangedHiddenIds(Object data1, Object data2) {
		return getMergedViewIdsFor((MaidanData)data1, (MaidanData)data2);
	}

	@Override
	protected Integer[] getBaseHiddenIds() {
		return new Integer[] { R.id.title_list_item_column_4 };
	}

	@Override
	protected boolean isSameGroup(Object data1, Object data2) {
		return isSameStockAndDate((MaidanData)data1, (MaidanData)data2);
	}

	@Override
	protected boolean shouldHideChanged(Object data1, Object data2) {
		return isSameStockOrDate((MaidanData)data1, (MaidanData)data2);
	}

	/**
	 * Same stock and same date gives both title ids, and a different stock on the same date gives
	 * only group_titlelayout. A different date, or a null row, gives an empty array.
	 */
	protected Integer[] getMergedViewIdsFor(MaidanData data1, MaidanData data2) {
		Integer[] types = new Integer[] {};
		if(data1==null||data2==null){
			return types;
		}
		if(data1.getStock_code().equals(data2.getStock_code())){
			if(isSameDate(data1.getCreate_datetime(), data2.getCreate_datetime())){
				types = new Integer[] { R.id.title_list_item_1, R.id.group_titlelayout};
			}
		}else {
			if(isSameDate(data1.getCreate_datetime(), data2.getCreate_datetime())){
				types = new Integer[] { R.id.group_titlelayout};
			}
		}
		return types;
	}

	protected boolean isSameStockAndDate(MaidanData data1, MaidanData data2) {
		return data1!=null&&data2!=null&&data1.getStock_code().equals(data2.getStock_code())&&isSameDate(data1.getCreate_datetime(), data2.getCreate_datetime());
	}

	protected boolean isSameStockOrDate(MaidanData data1, MaidanData data2) {
		return data1!=null&&data2!=null&&(data1.getStock_code().equals(data2.getStock_code())||isSameDate(data1.getCreate_datetime(), data2.getCreate_datetime()));
	}

	/**
	 * Two non-null strings count as the same date when the text before their first space matches,
	 * so the time of day is ignored. A null on either side counts as a different date.
	 */
	private boolean isSameDate(String date1, String date2) {
		return date1 != null && date2 != null ? extractDatePart(date1).equals(
				extractDatePart(date2)) : false;
	}

	/**
	 * Extract date part from datetime string
	 */
	public String extractDatePart(String datetimeStr) {
		// A string with no space comes back whole.
		String[] parts = datetimeStr.split(" ");
		return parts[0]; // Returns the date part
	}

}
