/*
 * A ranking screen with two tabs, total assets and yesterday's profit, each a SimulationRankPage
 * set to its own rank type. The adapter activates the current tab's page on resume and deselects
 * it on pause.
 */
package com.wellebex.winner.trade.simulation;

import android.os.Bundle;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.views.tab.TabPage;
import com.wellebex.winner.views.tab.TabPageAdapter;
import com.wellebex.winner.views.tab.TabView;
import com.wellebex.winner.views.tab.TabViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SimulationRankActivity extends AbstractActivity {

    private TabViewPager mTabPager;
    private TabPageAdapter mAdapter;

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        setContentView(R.layout.underline_tab_activity);
        TabView tabView = (TabView) findViewById(R.id.tab_view);
        mTabPager = (TabViewPager) findViewById(R.id.tab_pager);

        // Titles and pages are paired by list order, so the first title goes with the total-assets
        // page and the second with yesterday's profit.
        List<String> labels = Arrays.asList("总资产","昨日收益");
        List<TabPage> pages = new ArrayList<>(2);

        SimulationRankPage mPage = new SimulationRankPage(this);
        mPage.setRankType(SimulationRankPage.TYPE_TOTAL_ASSETS);
        pages.add(mPage);

        SimulationRankPage mPage1 = new SimulationRankPage(this);
        mPage1.setRankType(SimulationRankPage.TYPE_YESTERDAY_PROFIT);
        pages.add(mPage1);

        tabView.setTitles(labels);

        mAdapter = new TabPageAdapter(pages);
        mTabPager.setAdapter(mAdapter);
        mTabPager.setTabView(tabView);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the page showing at resume is activated, and onPause deselects whichever page is
        // current at that moment.
        mAdapter.activatePage(mTabPager.getCurrentItem());
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAdapter.deselectPage(mTabPager.getCurrentItem());
    }
}
