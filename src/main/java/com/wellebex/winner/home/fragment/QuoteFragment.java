/*
 * Builds the quote home tab: five titled pages in a tab pager, three of which are given index
 * stocks and market lists. The starting page comes from an intent extra. onResume activates the
 * current page and onPause deselects it. Detach and refresh call checkCanLeave on the adapter.
 */
package com.wellebex.winner.home.fragment;

import android.view.View;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.winner.home.HomeActivity;
import com.wellebex.winner.home.fragment.view.HomeBaseView;
import com.wellebex.winner.quote.tdc.QuoteHomeAHKTabPage;
import com.wellebex.winner.quote.tdc.QuoteHomeBlockTabPage;
import com.wellebex.winner.quote.tdc.QuoteHomeOtherTabPage;
import com.wellebex.winner.quote.tdc.QuoteHomeUSTabPage;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.views.tab.TabPageAdapter;
import com.wellebex.winner.views.tab.TabView;
import com.wellebex.winner.views.tab.TabViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-行情
 */
public class QuoteFragment extends HomeBaseView {
    private View rootView;
    private TabViewPager tabPager;
    private TabPageAdapter tabAdapter;
    private QuoteHomeBlockTabPage blockTab, hkTab;
    private QuoteHomeOtherTabPage otherTab;
    private QuoteHomeAHKTabPage ahkTab;

    private Stock[] aShareIndices;
    private Stock[] hkIndices;
    private Stock[] ahkIndices;

    private String initialTab;

    public QuoteFragment(HomeActivity activity) {
        super(activity);
    }

    @Override
    public void loadData() {
        // Without the extra, the first tab's id "1-83-3-1" is used.
        if (activity.getIntent().hasExtra("stock_function_guide_quote_tabpage")) {
            initialTab = activity.getIntent().getStringExtra("stock_function_guide_quote_tabpage");
        } else {
            initialTab = "1-83-3-1";
        }
        rootView = inflate(getContext(), R.layout.quote_fragment, this);
        initHeader();
        pageId = "1-83";
        TabView tabView = (TabView) rootView.findViewById(R.id.tab_view);
        tabPager = (TabViewPager) rootView.findViewById(R.id.tab_pager);

        // The title order must match the order pages are added below: 0 block, 1 HK, 2 AHK, 3 US,
        // 4 other. Tab index and page index are shared.
        List<String> titles = new ArrayList<String>();
        titles.add("沪深");
        titles.add("港股");
        titles.add("沪港通");
        titles.add("美股");
        titles.add("其他");
        tabView.setTitles(titles);
        List tabPages = new ArrayList();
        // blockTab and hkTab are two instances of the same class, set apart only by the stocks and
        // market arrays given to them below.
        blockTab = new QuoteHomeBlockTabPage(getContext(), "沪深");
        hkTab = new QuoteHomeBlockTabPage(getContext(), "港股");
        ahkTab = new QuoteHomeAHKTabPage(getContext(), "沪港通");
        // Each index is a Stock built from a code and a market string. Each array holds three
        // entries passed to its tab.
        aShareIndices = new Stock[3];
        aShareIndices[0] = new Stock("1A0001", "XSHG.MRI");
        aShareIndices[1] = new Stock("2A01", "XSHE.MRI");
        aShareIndices[2] = new Stock("399006", "XSHE.MRI");

        hkIndices = new Stock[3];
        hkIndices[0] = new Stock("HSI", "HKI.MRI");
        hkIndices[1] = new Stock("HZ5014", "HKI.MRI");
        hkIndices[2] = new Stock("HZ5015", "HKI.MRI");

        ahkIndices = new Stock[3];
        ahkIndices[0] = new Stock("1B0159", "XSHG.MRI");
        ahkIndices[1] = new Stock("CES100", "HKI.MRI");
        ahkIndices[2] = new Stock("CES300", "HKI.MRI");
        blockTab.setStocksAndMarkets(aShareIndices, new String[]{"XSHG.ESA", "XSHE.ESA"});
        hkTab.setStocksAndMarkets(hkIndices, new String[]{"HKM.ES"});
        ahkTab.setStocksAndMarkets(ahkIndices, new String[]{"XSHG.ESA", "XSHE.ESA"});
        // Block markets are set only on the first two tabs. The AHK tab gets stocks and markets
        // only.
        blockTab.setBlockMarkets(new String[]{"XBHS.HY"});
        hkTab.setBlockMarkets(new String[]{"XBHK.HSHY"});
        tabPages.add(blockTab);
        tabPages.add(hkTab);
        tabPages.add(ahkTab);
        tabPages.add(new QuoteHomeUSTabPage(getContext(), activity.getFragmentManager()));
        otherTab = new QuoteHomeOtherTabPage(getContext());
        tabPages.add(otherTab);
        tabAdapter = new TabPageAdapter(tabPages);
        tabPager.setAdapter(tabAdapter);
        tabPager.setTabView(tabView);
        // Each known tab id maps to its pager position. Any other id leaves the pager on its
        // default item.
        switch (initialTab) {
            case "1-83-3-1":
                tabPager.setCurrentItem(0);
                break;
            case "1-83-3-2":
                tabPager.setCurrentItem(1);
                break;
            case "1-83-3-3":
                tabPager.setCurrentItem(2);
                break;
            case "1-83-3-4":
                tabPager.setCurrentItem(3);
                break;
            case "1-83-3-5":
                tabPager.setCurrentItem(4);
                break;

        }
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        // Slot 0 gets a one-element array whose element is null. Slot 1 gets the search button.
        headerView.setButtons(0, new TypeName[1]);
        headerView.setButtons(1, new TypeName[]{new TypeName("head_btn_search", null)});
        headerView.setTitle("行情", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike onPause, there is no null check here, so loadData must have created tabAdapter
        // first.
        tabAdapter.activatePage(tabPager.getCurrentItem());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (tabAdapter != null) {
            tabAdapter.deselectPage(tabPager.getCurrentItem());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (tabAdapter != null) {
            // checkCanLeave runs both on detach and on refresh, guarded against an adapter that
            // was never created.
            tabAdapter.checkCanLeave();
        }
    }

    @Override
    protected String getPageName() {
        return "行情主页";
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (tabAdapter != null) {
            tabAdapter.checkCanLeave();
        }
    }
}
