/*
 * Supplies the stock trading tab pages and their titles to a tab container, and mdEnabled chooses
 * between two layouts. createTabPages and getTitles must stay in step by index. Both start with
 * hold, buy and sell. The MD layout then adds MD entrust, MD list and complex withdraw, while the
 * other layout adds plain withdraw and the query list. getTabIndex maps a title to a position in
 * that same order.
 */
package com.wellebex.winner.trade.bus.stock;

import android.app.Activity;

import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.trade.main.TabBusiness;
import com.wellebex.winner.trade.query.TradeQueryListPage;
import com.wellebex.winner.trade.query.withdraw.TradeWithdrawComplexPage;
import com.wellebex.winner.trade.query.withdraw.TradeWithdrawPage;
import com.wellebex.winner.tools.TradePageFactory;
import com.wellebex.winner.views.tab.OnTabChangeListener;
import com.wellebex.winner.views.tab.TabPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 股票交易标签页
 */
public class StockTradeTabs implements TabBusiness {
	
	/**
	 * All three layout methods read this flag, and it starts false, so the layout without MD pages
	 * is the default unless a subclass constructor sets it.
	 */
	protected boolean mdEnabled = false;
	
	
	@Override
	public List<TabPage> createTabPages(Activity context, OnTabChangeListener onTabChangeListener) {
		List<TabPage> pages = new ArrayList<TabPage>();
		pages.add(new TradeStockHoldPage(context, onTabChangeListener));
		
		TradeStockEntrustBuyPage buyPage = new TradeStockEntrustBuyPage(context, onTabChangeListener);
		// Each entrust page has its soft keyboard set up with the activity before it is added.
		buyPage.initSoftKeyBoard(context);
		pages.add(buyPage);
		
		TradeStockEntrustSellPage sellPage = new TradeStockEntrustSellPage(context, onTabChangeListener);
		sellPage.initSoftKeyBoard(context);
		pages.add(sellPage);
		
		if (mdEnabled) {
			TradeStockMDEntrustPage mdEntrustPage = new TradeStockMDEntrustPage(context, onTabChangeListener);
			mdEntrustPage.initSoftKeyBoard(context);
			pages.add(mdEntrustPage);
			pages.add(new TradeStockMDListPage(context, onTabChangeListener));
			
			TradeWithdrawComplexPage withdrawPage = new TradeWithdrawComplexPage(context, onTabChangeListener);
			pages.add(withdrawPage);
		} else {
			TradeWithdrawPage withdrawPage = new TradeWithdrawPage(context, onTabChangeListener);
			pages.add(withdrawPage);
			TradeQueryListPage queryListPage = new TradeQueryListPage(context);
			
			// Whether the session is pending logout picks the argument to createStockQueryPage,
			// and a null session takes the else branch.
			final UserSession user = WinnerApplication.getInstance().getDataManager().getCurrentSession();
			if (user!=null 
					&& user.isLogoutPending()) {
				queryListPage.setTypeNameSource(TradePageFactory.createStockQueryPage(""));
			} else {
				queryListPage.setTypeNameSource(TradePageFactory.createStockQueryPage(""));
			}
			
			queryListPage.setTabChangeListener(onTabChangeListener);
			pages.add(queryListPage);
		}
		
		return pages;
	}

	@Override
	public List<String> getTitles() {
		List<String> titles = new ArrayList<String>();
		titles.add("");
		titles.add("");
		titles.add("");
		if(mdEnabled)
		{
			titles.add("");
			titles.add("");
		}
		titles.add("");
		if(!mdEnabled)
		{
			titles.add("");
		}
		
		return titles;
	}

	@Override
	public String getTitle() {
		// A title is returned only when a session with a trade account exists and its broker type
		// equals the tested string; every other case yields null.
		if (WinnerApplication.getInstance().getDataManager().getCurrentSession()!=null &&
                WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount() != null) {
			String brokerType = WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getBrokerType();
			if (brokerType.equals("")) {
				return "";
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	@Override
	public int getTabIndex(String title) {
		// The index starts at 3, so a title that passes the sixth test while mdEnabled is false
		// keeps 3, and a title that passes no test gets 0 from the final else. For example, with
		// mdEnabled false the seventh test gives 4, which is the query list tab's position.
		int index = 3;
		if (title.equals("")||title.equals("")) {
			index =0;
		} else if (title.equals("")||title.equals("")) {
			index = 1;
		} else if (title.equals("")||title.equals("")) {
			index = 2;
		} else if (title.equals("")||title.equals("")) {
			index = 3;
		} else if (title.equals("")||title.equals("")) {
			index = 4;
		} else if (title.equals("")||title.equals("")){
			if(mdEnabled)
			{
				index = 5;
			}
		} else if (title.equals("")||title.equals("")) {
			if(mdEnabled)
			{
				index = 6;
			}else
			{
				index = 4;
			}
		} else {
			index = 0;
		}
		return index;
	}
}
