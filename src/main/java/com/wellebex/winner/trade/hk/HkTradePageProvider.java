/*
 * Supplies the tab pages and matching titles for the Hong Kong trading screen, and maps incoming
 * action codes to tab positions. Whether the extra 沪港通 entrust tab appears is decided once, in the
 * constructor, from the current session's "Ht" account option. createTabPages, getTitles and
 * getTabIndex all branch on that same hkMode, so their orders must stay aligned.
 */
package com.wellebex.winner.trade.hk;

import android.app.Activity;
import android.text.TextUtils;

import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.trade.main.TabBusiness;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.query.TradeQueryListPage;
import com.wellebex.winner.views.tab.OnTabChangeListener;
import com.wellebex.winner.views.tab.TabPage;

import java.util.ArrayList;
import java.util.List;

public class HkTradePageProvider implements TabBusiness {
	
	/**
	 * Holds 0 when the 沪港通 tab is present and 1 when it is absent. It doubles as the number of
	 * positions the later tabs shift left.
	 */
	private int hkMode;
	

	public HkTradePageProvider() {
		// The option is read only here, so a session change after construction does not add or
		// remove the tab.
		String password = WinnerApplication.getInstance().getDataManager().getCurrentSession().getAccountOption("Ht", 0);
        hkMode = TextUtils.isEmpty(password) ? 1 : 0;
	}

	@Override
	public List<TabPage> createTabPages(Activity activity, OnTabChangeListener tabListener) {
		List<TabPage> pages = new ArrayList<TabPage>();
        TradeHKHoldPage hold = new TradeHKHoldPage(activity);
        hold.setTabChangeListener(tabListener);
        pages.add(hold);

        TradeHKEntrustPage entrust = new TradeHKEntrustPage(activity);
        entrust.setTabChangeListener(tabListener);
        entrust.initSoftKeyBoard(activity);
        pages.add(entrust);

        // This tab sits at index 2, so the order and query pages move to 3 and 4 in mode 0, or to
        // 2 and 3 in mode 1.
        if (hkMode == 0) {
        	 //沪港通
			TradeHKAEntrustPage aEntrust = new TradeHKAEntrustPage(activity);
			aEntrust.setTabChangeListener(tabListener);
			aEntrust.initSoftKeyBoard(activity);
			pages.add(aEntrust);
		}

        TradeHKOrderPage order = new TradeHKOrderPage(activity);
        order.setTabChangeListener(tabListener);
        pages.add(order);

        TradeQueryListPage query = new TradeQueryListPage(activity);
        query.setTabChangeListener(tabListener);

        // The query page lists two history types, keyed by action code with their display labels.
        List<TypeName> names = new ArrayList<TypeName>();
        names.add(new TypeName("1-21-48-4", "历史委托"));
        names.add(new TypeName("1-21-48-3", "历史成交"));
      
       query.setTypeNames(names);

        pages.add(query);
        return pages;
	}

	@Override
	public List<String> getTitles() {
		List<String> titles = new ArrayList<String>();
        titles.add("持仓");
        titles.add("交易");
        if (hkMode == 0) {
        	titles.add("沪股通");
		}
        titles.add("订单");
        titles.add("查询");
        return titles;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public int getTabIndex(String actionIn) {
		// Unrecognised codes fall back to tab 0, and a null actionIn throws on equals. For
		// example, "1-21-48-1-6" gives 4 - 0 = 4 in mode 0 and 4 - 1 = 3 in mode 1.
		int position = 0;
		if (actionIn.equals("1-21-48-1-1"))
			position = 0;
		else if (actionIn.equals("1-21-48-1-2"))
			position = 1;
		else if (actionIn.equals("1-21-48-1-4"))
			position = 2;
		else if (actionIn.equals("1-21-48-1-3") || actionIn.equals("1-21-48-1-5"))
			position = 3 - hkMode;
		else if (actionIn.equals("1-21-48-1-6"))
			position = 4- hkMode;
		return position;
	}

        
}
