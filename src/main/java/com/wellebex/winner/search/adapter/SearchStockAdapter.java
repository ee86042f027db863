/*
 * Adapter that turns a list of WinnerCodeInfo into SearchStockItem rows; each bind re-reads
 * watchlist membership, so notifyDataSetChanged alone refreshes the add icons after a watchlist
 * change.
 */
package com.wellebex.winner.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wellebex.winner.model.WinnerCodeInfo;
import com.wellebex.winner.search.view.SearchStockItem;

import java.util.List;

public class SearchStockAdapter extends BaseAdapter {

	private Context context;
	private List<WinnerCodeInfo> stocks;

	public SearchStockAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Only stores the reference; callers notify the adapter afterwards.
	 */
	public void setStocks(List<WinnerCodeInfo> stocks) {
		this.stocks = stocks;
	}

	@Override
	public int getCount() {
		// Null counts as zero rows, so no row is requested before setStocks.
		return stocks == null ? 0 : stocks.size();
	}

	public WinnerCodeInfo getStock(int position) {
		return stocks.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id does not follow its stock when the list
		// changes.
		return position;
	}

	@Override
	public Object getItem(int position) {
		return getStock(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchStockItem item;
		if (convertView==null) {
			item = new SearchStockItem(context);
		} else {
			item = (SearchStockItem) convertView;
		}
		item.bindStock(getStock(position));
		return item;
	}
}
