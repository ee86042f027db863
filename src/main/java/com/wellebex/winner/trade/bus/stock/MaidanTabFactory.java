/*
 * Builds one tab page per strategy from getStrategies, picking the page class by strategy id, then
 * gives each page its strategy and soft keyboard. Titles and tab indexes walk the same list in the
 * same order, so title i and page i belong to the same strategy.
 */
package com.wellebex.winner.trade.bus.stock;

import android.app.Activity;

import com.wellebex.winner.trade.main.MaidanBusiness;
import com.wellebex.winner.views.tab.TabPage;

import java.util.ArrayList;
import java.util.List;

public class MaidanTabFactory extends MaidanBusiness {

	@Override
	public List<TabPage> createTabPages(Activity activity) {
		List<TabPage> pages = new ArrayList<TabPage>();
		for (MaidanStrategy strategy : getStrategies()) {
			MDStrategyPage tab = null;
			switch (strategy.getStrategyId()) {
				case 8: tab = new RealPendingOrderBuyTab(activity);
					break;
				case 7: tab = new RealRaiseFallSellTab(activity);
					break;
				case 4: tab = new RealStopProfitOrLossTab(activity);
					break;
				case 9: tab = new RealReboundBuyTab(activity);
					break;
				case 10: tab = new FollowOrderBuyTab(activity);
					break;
				case 11: tab = new RealIndexLinkBuySellTab(activity);
					break;
				case 12: tab = new RealRangeBuySellTab(activity);
					break;
				default:
					break;
			}
			tab.setStrategy(strategy);
			tab.initSoftKeyBoard(activity);

			pages.add(tab);
		}
		return pages;
	}

	@Override
	public List<String> getTitles2() {
		List<String> titles = new ArrayList<String>();
		for (MaidanStrategy strategy : getStrategies()) {
			titles.add(strategy.getName());
		}
		return titles;
	}

	@Override
	protected int getTabIndex(int strategyId) {
		// Linear search by strategy id that returns the first match: with ids [8, 7, 4], id 4
		// gives 2, and an id not in the list gives -1.
		for (int i = 0, len = getStrategies().size(); i < len; i++) {
			if (strategyId == getStrategies().get(i).getStrategyId()) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public String getTitle() {
		return "埋单";
	}

}
