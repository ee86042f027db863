/*
 * Shows the withdraw screen as two tab pages, one sorted by time and one by code, both given the
 * same mdDatas list. onResume refreshes the current page only on the first resume, and later
 * resumes do not refresh.
 */
package com.wellebex.winner.trade.bus.stock;

import android.os.Bundle;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.trade.bus.stock.query.AbstractMDListSortPage;
import com.wellebex.winner.trade.bus.stock.query.WithdrawCodeSortPage;
import com.wellebex.winner.trade.bus.stock.query.WithdrawTimeSortPage;
import com.wellebex.winner.utils.WinnerLog;
import com.wellebex.winner.views.tab.TabPageAdapter;
import com.wellebex.winner.views.tab.TabView;
import com.wellebex.winner.views.tab.TabViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 撤埋单界面，按时间和代码两种排序分页展示
 */
public class WithdrawMDActivity extends AbstractActivity {
	//两个排序页共用的数据
	private List<MaidanData> mdDatas= new ArrayList<MaidanData>();
	private TabPageAdapter adapter;
	
	private TabViewPager mTabPager;
	
	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(R.layout.underline_tab_activity);
		
		TabView tabView=(TabView)this.findViewById(R.id.tab_view);
		mTabPager=(TabViewPager)findViewById(R.id.tab_pager);
		
		// Pages and titles are matched by position, so the time page must be added first to sit
		// under the first title.
		List pages=new ArrayList();
		List<String> titles=new ArrayList<String>();
		
		WithdrawTimeSortPage timeSortPage=new WithdrawTimeSortPage(this);
		timeSortPage.setDataList(mdDatas);
		
		WithdrawCodeSortPage codeSortPage=new WithdrawCodeSortPage(this);
		codeSortPage.setDataList(mdDatas);
		
		pages.add(timeSortPage);
		pages.add(codeSortPage);
		
		titles.add("时间");
		titles.add("代码");
		
		tabView.setTitles(titles);
		
		adapter=new TabPageAdapter(pages);
		mTabPager.setAdapter(adapter);
		mTabPager.setTabView(tabView);
	}
	//只在第一次显示时刷新当前页
	private boolean shouldRefresh=true;
	@Override
	public void onResume() {
		WinnerLog.logInfo("WithdrawMDActivity.onResume()");
		super.onResume();
		if(shouldRefresh){
			shouldRefresh=false;
			
			int index=mTabPager.getCurrentItem();
			Object obj=adapter.getPages();
			// Returns without refreshing when there are no pages or no current item, and because
			// shouldRefresh is already false, a later resume does not retry.
			if(((List)obj)==null || index==-1){
				return;
			}
			
			((AbstractMDListSortPage)((List)obj).get(index)).refreshData();
		}
	}
	@Override
	public void onStop() {
		WinnerLog.logInfo("WithdrawMDActivity.onStop()");
		super.onStop();
	}
}
