/*
 * Answers CombineListAdapter's hooks for pairs of MaidanData rows using only the stock code. Rows
 * with equal codes group together, and title_list_item_1 is the id returned for such a pair, on
 * top of the two ids always listed as hidden.
 */
package com.wellebex.winner.trade.bus.stock;

import android.content.Context;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.trade.views.listview.CombineListAdapter;

public class MaidanStockTitleAdapter extends CombineListAdapter {
	public MaidanStockTitleAdapter(Context context) {
		super(context);
	}

	@Override
	protected Integer[] getChangedHiddenIds(Object data1, Object data2) {
		return getMergedViewIdsFor((MaidanData)data1, (MaidanData)data2);
	}

	@Override
	protected Integer[] getBaseHiddenIds() {
		return new Integer[] { R.id.title_list_item_column_4, R.id.group_titlelayout};
	}

	@Override
	protected boolean isSameGroup(Object data1, Object data2) {
		return isSameStock((MaidanData)data1, (MaidanData)data2);
	}

	@Override
	protected boolean shouldHideChanged(Object data1, Object data2) {
		return hasSameStockCode((MaidanData)data1, (MaidanData)data2);
	}

	/**
	 * A null row or a different stock code gives an empty array.
	 */
	protected Integer[] getMergedViewIdsFor(MaidanData data1, MaidanData data2) {
		Integer[] types = new Integer[] {};
		if(data1==null||data2==null){
			return types;
		}
		if(data1.getStock_code().equals(data2.getStock_code())){
			types = new Integer[] { R.id.title_list_item_1};
		}
		return types;
	}

	protected boolean isSameStock(MaidanData data1, MaidanData data2) {
		return data1!=null&&data2!=null&&data1.getStock_code().equals(data2.getStock_code());
	}

	/**
	 * Makes the same test as isSameStock, so both return false when either row is null.
	 */
	protected boolean hasSameStockCode(MaidanData data1, MaidanData data2) {
		return data1!=null&&data2!=null&&data1.getStock_code().equals(data2.getStock_code());
	}

}
