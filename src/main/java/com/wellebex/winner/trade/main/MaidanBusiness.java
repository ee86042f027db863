/*
 * Holds the strategies a tab factory builds pages from and declares the hooks MDMainActivity uses:
 * pages, titles, a screen title, and the tab index for a strategy id.
 */
package com.wellebex.winner.trade.main;

import android.app.Activity;

import com.wellebex.winner.trade.bus.stock.MaidanStrategy;
import com.wellebex.winner.views.tab.TabPage;

import java.util.ArrayList;
import java.util.List;

public abstract class MaidanBusiness {
	public void addStrategies(List<MaidanStrategy> mMaidanStrategys){
		// Null or empty lists are ignored; otherwise entries are appended, so duplicates are kept.
		if(mMaidanStrategys != null &&mMaidanStrategys.size() > 0) {
			strategies.addAll(mMaidanStrategys);
		}
	}
	
	public List<MaidanStrategy> getStrategies() {
		return strategies;
	}
	private List<MaidanStrategy> strategies = new ArrayList<MaidanStrategy>();
	protected abstract List<TabPage> createTabPages(Activity activity);

	/**
	 * 获取该wrapper页的标题
	 */
	protected abstract String getTitle();

	protected abstract List<String> getTitles2();

	protected abstract int getTabIndex(int activity_id);
}
