/*
 * Reuses the HoldMoneyAdapter behaviour for the given context, but its detail action opens a page
 * through PageRouter.
 */
package com.wellebex.winner.trade.bus.stock;

import android.content.Context;

import com.wellebex.winner.navigation.PageRouter;

public class StockEntrustRefresh extends HoldMoneyAdapter {
	
	public StockEntrustRefresh(Context context) {
		super(context);
	}
	
	@Override
	protected void openDetail() {
		PageRouter.openPage(context, "");
	}
}
