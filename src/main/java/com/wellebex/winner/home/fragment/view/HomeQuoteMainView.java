/*
 * Builds a five-tab quote screen in which tab titles and pages are added in the same order. Each
 * of the first three pages gets three index stocks and a list of market codes. The first two pages
 * also get block market codes. A pending tab code is stored and later turned into a tab index by
 * selectPendingTab. The other public methods pass the current page's refresh, pause and leave
 * steps to the TabPageAdapter.
 */
package com.wellebex.winner.home.fragment.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.winner.quote.tdc.QuoteHomeAHKTabPage;
import com.wellebex.winner.quote.tdc.QuoteHomeBlockTabPage;
import com.wellebex.winner.quote.tdc.QuoteHomeOtherTabPage;
import com.wellebex.winner.quote.tdc.QuoteHomeUSTabPage;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.views.tab.TabPageAdapter;
import com.wellebex.winner.views.tab.TabView;
import com.wellebex.winner.views.tab.TabViewPager;

import java.util.ArrayList;
import java.util.List;

public class HomeQuoteMainView extends LinearLayout {
	
	private View rootView;
	private TabViewPager viewPager;
	private TabView tabView;
	private TabPageAdapter pageAdapter;
	private QuoteHomeBlockTabPage hushenTabPage;
	private QuoteHomeBlockTabPage hkTabPage;
	private QuoteHomeAHKTabPage ahkTabPage;
	private QuoteHomeOtherTabPage otherTabPage;
	private Stock[] aStockIndexes;
	private Stock[] hkIndexes;
	private Stock[] ahkIndexes;
	/**
	 * Held until selectPendingTab reads it, then cleared, so each value selects a tab once.
	 */
	private String pendingTab;
	private Activity activity;
	
	/**
	 * The activity is kept for its FragmentManager, which the US page needs.
	 */
	public HomeQuoteMainView(Context context,Activity act) {
		super(context);
		this.activity = act;
		pendingTab = null;
		initView();
	}
	public void setPendingTab(String stockTradeType){
		pendingTab = stockTradeType;
	}
	private void initView() {
		rootView = inflate(getContext(), R.layout.quote_fragment, this);
		this.tabView = (TabView) rootView.findViewById(R.id.tab_view);
		this.viewPager = (TabViewPager) rootView.findViewById(R.id.tab_pager);
		
		List<String> tabNames = new ArrayList<String>();
		tabNames.add("沪深");
		tabNames.add("港股");
		tabNames.add("沪港通");
		tabNames.add("美股");
		tabNames.add("其他");

		// The titles are in the same order as the pages added below, so title i names page i.
		tabView.setTitles(tabNames);
		
		List pages = new ArrayList();
		hushenTabPage = new QuoteHomeBlockTabPage(getContext(), "沪深");
		hkTabPage = new QuoteHomeBlockTabPage(getContext(), "港股");
		ahkTabPage = new QuoteHomeAHKTabPage(getContext(), "沪港通");
		
		// Each index array holds exactly three Stock entries, each built from a code and a market
		// string.
		aStockIndexes = new Stock[3];
		aStockIndexes[0] = new Stock("1A0001", "XSHG.MRI");// 上证
		aStockIndexes[1] = new Stock("2A01", "XSHE.MRI");// 深圳A指
		aStockIndexes[2] = new Stock("399006", "XSHE.MRI");// 创业板指数
		
		hkIndexes = new Stock[3];
		hkIndexes[0] = new Stock("HSI", "HKI.MRI");// 香港恒生
		hkIndexes[1] = new Stock("HZ5014", "HKI.MRI");// 国企指数
		hkIndexes[2] = new Stock("HZ5015", "HKI.MRI");// 红筹指数
		
		ahkIndexes = new Stock[3];
		ahkIndexes[0] = new Stock("1B0159", "XSHG.MRI");// 沪港通(沪)
		ahkIndexes[1] = new Stock("CES100", "HKI.MRI");// 中华100
		ahkIndexes[2] = new Stock("CES300", "HKI.MRI");// 中华300
		
		// The first two pages get the same market list.
		hushenTabPage.setStocksAndMarkets(aStockIndexes, new String[]{"XSHG.ESA", "XSHE.ESA"});// 沪深
		hkTabPage.setStocksAndMarkets(hkIndexes, new String[]{"HKM.ES"});
		ahkTabPage.setStocksAndMarkets(ahkIndexes, new String[]{"XSHG.ESA", "XSHE.ESA"});
		
		// Only the first two pages get block markets.
		hushenTabPage.setBlockMarkets(new String[]{"XBHS.HY"});//大智慧A股行业板块代码
		hkTabPage.setBlockMarkets(new String[]{"XBHK.HSHY"});//大智慧港股行业板块代码

		pages.add(hushenTabPage);
		pages.add(hkTabPage);
		pages.add(ahkTabPage);
		pages.add(new QuoteHomeUSTabPage(getContext(),activity.getFragmentManager()));
		otherTabPage = new QuoteHomeOtherTabPage(getContext());
		pages.add(otherTabPage);

		pageAdapter = new TabPageAdapter(pages);
		viewPager.setAdapter(pageAdapter);
		viewPager.setTabView(tabView);
	}

	/**
	 * Example: "1-83-3-3" selects index 2, the third tab. Any other non-blank value falls back to
	 * index 0. Both setSelectedIndex and selectTab are called so that the stored index and the
	 * shown tab agree.
	 */
	public void selectPendingTab() {
		if (!TextUtils.isEmpty(pendingTab)) {
			int index = 0;
			if(!WinnerUtils.isBlankString(pendingTab)){
				switch(pendingTab){
				case "1-83-3-1":
					index = 0;
					break;
				case "1-83-3-2":
					index = 1;
					break;
				case "1-83-3-3":
					index = 2;
					break;
				case "1-83-3-4":
					index = 3;
					break;
				case "1-83-3-5":
					index = 4;
					break;
				}
			}
			tabView.setSelectedIndex(index);
			tabView.selectTab(index);
			pendingTab = null;
		}
	}
	
	/**
	 * Activates the page the pager is showing now.
	 */
	public void refreshCurrentTab() {
		int index = viewPager.getCurrentItem();
		pageAdapter.activatePage(index);
	}

	public void pauseCurrentTab() {
		if (pageAdapter != null)
			pageAdapter.deselectPage(viewPager.getCurrentItem());
	}

	/**
	 * Calls the same adapter step as releaseTabs, so callers can release the pages without
	 * detaching the view.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (pageAdapter != null)
			pageAdapter.checkCanLeave();
	}
	public void releaseTabs(){
		if(pageAdapter!=null)
			pageAdapter.checkCanLeave();
	}
}
