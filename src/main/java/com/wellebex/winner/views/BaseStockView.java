package com.wellebex.winner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.wellebex.winner.model.Stock;

/**
 * 股票行视图: a list row that shows one stock. StockListAdapter makes one per row and binds the
 * row's stock to it.
 */
public abstract class BaseStockView extends LinearLayout {

	public BaseStockView(Context context) {
		super(context);
	}

	public BaseStockView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract void bindStock(Stock stock);

	public abstract Stock getStock();
}
