/*
 * Contract for a stock detail view: it creates its View, finds stocks by name or code, takes main,
 * compare and market stocks, and reports whether loading finished.
 */
package com.wellebex.tzyjstockdetailgmu;

import android.content.Context;
import android.view.View;

import com.wellebex.quotewidget.item.Stock;

public interface StockDetailView {
	View createView(Context context);

	Stock findStockByName(String name);

	Stock findStockByCode(String code);

	void setStock(Stock stock);

	void setCompareStock(Stock stock);

	void setMarketStock(Stock stock);

	void setStockCode(String stockCode);

	boolean isStockLoaded();
}
