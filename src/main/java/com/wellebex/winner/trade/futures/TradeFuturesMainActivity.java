/*
 * Hosts the four futures tabs (holdings, order, withdraw, query) in a tab pager. It switches
 * between them on string keys sent by the pages, or on an "index" extra in the launching intent.
 * Every page gets this activity as its tab change listener, so a page's notifyTabChange lands in
 * onTabChange.
 */
package com.wellebex.winner.trade.futures;

import android.os.Bundle;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.trade.TradeAbstractActivity;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.query.TradeQueryListPage;
import com.wellebex.winner.views.tab.OnTabChangeListener;
import com.wellebex.winner.views.tab.TabPage;
import com.wellebex.winner.views.tab.TabPageAdapter;
import com.wellebex.winner.views.tab.TabView;
import com.wellebex.winner.views.tab.TabViewPager;

import java.util.ArrayList;
import java.util.List;

public class TradeFuturesMainActivity extends TradeAbstractActivity implements OnTabChangeListener {

    /**
     * These must match the order in which pages are added in onWellebexCreate and the order of the
     * titles.
     */
    public static final int INDEX_HOLD = 0;
    public static final int INDEX_ENTRUST = 1;
    public static final int INDEX_WITHDRAW = 2;
    public static final int INDEX_QUERY = 3;

    private TabViewPager mTabPager;
    private TabPageAdapter adapter;

    @Override
    protected boolean needFlingFinish() {
        return false;
    }

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        setContentView(R.layout.underline_tab_activity);
        TabView tabView = (TabView) findViewById(R.id.tab_view);
        mTabPager = (TabViewPager) findViewById(R.id.tab_pager);

        List<TabPage> pages = new ArrayList<TabPage>();
        TabPage temp = new TradeFuturesHoldPage(this);
        temp.setTabChangeListener(this);
        pages.add(temp);

        temp = new TradeFuturesEntrustPage(this);
        temp.setTabChangeListener(this);
        // Only the order page gets a soft keyboard, which it later binds to its scroll view and
        // form.
        temp.initSoftKeyBoard(this);
        pages.add(temp);

        temp = new TradeFuturesWithdrawPage(this);
        temp.setTabChangeListener(this);
        pages.add(temp);

        temp = new TradeQueryListPage(this);
        temp.setTabChangeListener(this);
        // The query tab gets four list types, each under its own key: today's orders, today's
        // trades, order history and trade history.
        List<TypeName> types = new ArrayList<TypeName>();
        types.add(new TypeName("1-21-49-4-4", "当日委托"));
        types.add(new TypeName("1-21-49-4-3", "当日成交"));
        types.add(new TypeName("1-21-49-4-2", "历史委托"));
        types.add(new TypeName("1-21-49-4-1", "历史成交"));
        ((TradeQueryListPage) temp).setTypeNames(types);
        pages.add(temp);

        List<String> titles = new ArrayList<String>();
        titles.add("持仓");
        titles.add("交易");
        titles.add("撤单");
        titles.add("查询");

        tabView.setTitles(titles);
        adapter = new TabPageAdapter(pages);
        mTabPager.setAdapter(adapter);
        mTabPager.setTabView(tabView);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // An "index" extra other than -1 selects that tab once. Removing the extra first stops
            // later focus gains from selecting the tab again, and the remaining extras go to the
            // page as its arguments.
            int index = getIntent().getIntExtra("index", -1);
            if (index != -1) {
                getIntent().removeExtra("index");
                mTabPager.selectPage(index, getIntent().getExtras());
            }
        }
    }

    @Override
    public void onTabChange(String key, Bundle data) {
        // Keys ending in 1-1 to 1-4 map to tabs 0 to 3; null or any other key leaves the current
        // tab unchanged. For example, the hold tab sends "1-21-49-1-2", which selects index 1, the
        // order tab.
        int index = -1;
        if (key != null) {
            if (key.equals("1-21-49-1-1")) {
                index = 0;
            } else if (key.equals("1-21-49-1-2")) {
                index = 1;
            } else if (key.equals("1-21-49-1-3")) {
                index = 2;
            } else if (key.equals("1-21-49-1-4")) {
                index = 3;
            }
            if (index != -1) {
                mTabPager.selectPage(index, data);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (adapter != null) {
            // Deselects the visible page when the activity stops; adapter is null only if
            // onWellebexCreate has not run.
            adapter.deselectPage(mTabPager.getCurrentItem());
        }
    }
}
