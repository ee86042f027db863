/*
 * Shows past entries in two tabs, one page sorted by time and one by code, each given its own list
 * to fill. onWellebexCreate builds both pages, hands them to a TabPageAdapter and ties the pager
 * to the tab strip. onResume then refreshes whichever page is showing, but only on the first
 * resume, because shouldRefresh is cleared before the refresh.
 */
package com.wellebex.winner.trade.bus.stock;

import android.os.Bundle;
import android.view.View;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.trade.bus.stock.query.AbstractMDListSortPage;
import com.wellebex.winner.trade.bus.stock.query.HisMingxiCodeSortPage;
import com.wellebex.winner.trade.bus.stock.query.HisMingxiTimeSortPage;
import com.wellebex.winner.utils.WinnerLog;
import com.wellebex.winner.views.tab.TabPage;
import com.wellebex.winner.views.tab.TabPageAdapter;
import com.wellebex.winner.views.tab.TabView;
import com.wellebex.winner.views.tab.TabViewPager;

import java.util.ArrayList;
import java.util.List;

public class HisMDMingxiActivity extends AbstractActivity{
	private TabViewPager mTabPager;
	private TabPageAdapter adapter;
	private List<MaidanData> timeSortMdDatas = new ArrayList<MaidanData>();
	private List<MaidanData> codeSortMdDatas = new ArrayList<MaidanData>();
	/**
	 * Starts true and is set false on the first onResume, so coming back to this screen later does
	 * not reload the visible page.
	 */
	private boolean shouldRefresh = true;
	
	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(R.layout.underline_tab_activity);
		TabView tabView = (TabView) findViewById(R.id.tab_view);
		mTabPager = (TabViewPager)findViewById(R.id.tab_pager);
		List<TabPage> viewList = new ArrayList<TabPage>();
		List<String> titleList = new ArrayList<String>();
		HisMingxiTimeSortPage timeSort = new HisMingxiTimeSortPage(this);
		// Each page gets a separate list, so the time and code views do not share one list object.
		timeSort.setDataList(timeSortMdDatas);
		HisMingxiCodeSortPage codeSort = new HisMingxiCodeSortPage(this);
		codeSort.setDataList(codeSortMdDatas);
		viewList.add(timeSort);
		viewList.add(codeSort);
		titleList.add("时间");
		titleList.add("代码");
		tabView.setTitles(titleList);
		adapter = new TabPageAdapter(viewList);
		mTabPager.setAdapter(adapter);
		mTabPager.setTabView(tabView);
	}

	
	@Override
	public void onResume() {
		WinnerLog.logInfo("mdmingxiactivity.onResume()");
		super.onResume();
		if(shouldRefresh){
			shouldRefresh = false;
			// Only the page on screen is refreshed; for example, if the code tab is showing, index
			// 1 selects codeSort.
			int currentPageIndex = mTabPager.getCurrentItem();
			List<? extends TabPage> items = adapter.getPages();
			// The cast requires every page added in onWellebexCreate to extend
			// AbstractMDListSortPage.
			if(items != null && currentPageIndex != -1){
				((AbstractMDListSortPage)items.get(currentPageIndex)).refreshData();
			}
		}
	}
	
	@Override
	public void onStop() {
		WinnerLog.logInfo("mdmingxiactivity.onStop()");
		super.onStop();
	}
	
	
}
