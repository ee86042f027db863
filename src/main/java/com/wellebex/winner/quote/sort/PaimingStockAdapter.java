/*
 * Drives a ranking list: each stock row is a PaimingStockView bound in the display mode set by
 * setSortType. The position one past the last stock shows the inherited header view.
 */
package com.wellebex.winner.quote.sort;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.winner.adapter.StockListAdapter;
import com.wellebex.winner.views.NavigationView;

public class PaimingStockAdapter extends StockListAdapter<PaimingStockView> {
	
	/**
	 * Mode passed to each row on bind, so rows bound after setSortType use the new value.
	 */
	private int sortType;
	 
	public PaimingStockAdapter(Context context, Class<PaimingStockView> stockViewClass) {
		super(context, stockViewClass);
		setNavigationShown(false);
	}
	
	public void setSortType(int sortType) {
		this.sortType = sortType;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		
		// 最后一行显示导航视图
		if(position == stocks.size()) {	
			if (convertView instanceof NavigationView) {
		    	view = convertView;
		    } else {
		    	view = header;
		    }
			
		} else {
			// A recycled navigation view cannot hold a stock row, so a fresh row view is built
			// instead of reusing it.
			if (convertView instanceof NavigationView) {
				view = createView(context);
		    } else {
		    	view = convertView == null ? createView(context) : convertView;
		    }
			((PaimingStockView)view).bindStockWithMode(stocks.get(position), sortType);
		}	
		
		return view;
	}
	
	/**
	 * Casts header, so this throws ClassCastException whenever header is not a NavigationView.
	 */
	public NavigationView getNavigationView2() {
		return (NavigationView)header;
	}

}
