/*
 * Contract TradeMainActivity uses to build its tab pages and titles and map an activity id to a
 * tab; it treats -1 from getTabIndex as no matching tab.
 */
package com.wellebex.winner.trade.main;

import android.app.Activity;

import com.wellebex.winner.views.tab.OnTabChangeListener;
import com.wellebex.winner.views.tab.TabPage;

import java.util.List;

public interface TabBusiness {
	/**
	 * 生成tab页的内容部分
	 */
	public List<TabPage> createTabPages(Activity activity, OnTabChangeListener listener);
	
	/**
	 * 获取该wrapper页的标题
	 */
	public String getTitle();
	
	/**
	 * 获取所有tab页标题
	 */
	public List<String> getTitles();
	
	/**
	 * 获取tab的index
	 */
	public int getTabIndex(String activity_id);
}
