/*
 * Forces mdEnabled off for the layout without MD pages, returns a constant title and keeps the
 * inherited tab lookup.
 */
package com.wellebex.winner.trade.bus.stock;

/**
 * 不含埋单页面的股票交易标签页
 */
public class StockTradeTabsLegacy extends StockTradeTabs {
	
	
	public StockTradeTabsLegacy() {
		super();
		mdEnabled = false;
	}
	
	@Override
	public String getTitle() {
		return "";
	}
	
	
	@Override
	public int getTabIndex(String title) {
		return super.getTabIndex(title);
	}
}
