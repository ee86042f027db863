/*
 * Hosts the trading screen as a tab pager of five pages: holdings, buy, sell, withdraw and a query
 * list, with tab titles in the same order. The page that opens is chosen when the window gains
 * focus, from an "index" intent extra or from the activity id. Pages can switch tabs later through
 * onTabChange, which maps activity ids to pager positions. The current page is deselected on
 * pause.
 */
package com.wellebex.winner.trade.wjs;

import android.os.Bundle;
import android.text.TextUtils;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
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

public class TradeWJSMainActivity extends TradeAbstractActivity implements
		OnTabChangeListener {
	
	/**
	 * These values are positions in the pager, so they must follow the order in which pages are
	 * added in onWellebexCreate.
	 */
	public static final int INDEX_HOLD = 0;
	public static final int INDEX_ENTRUST_BUY = 1;
	public static final int INDEX_ENTRUST_SELL = 2;
	public static final int INDEX_WITHDRAW = 3;
	public static final int INDEX_QUERY = 4;
	
	private TabViewPager mTabPager;

	@Override
	protected boolean needFlingFinish() {
		return false;
	}

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(R.layout.underline_tab_activity);

		TabView tabView = (TabView) findViewById(R.id.tab_view);
		mTabPager = (TabViewPager) findViewById(R.id.tab_pager);

		List<TabPage> tabPages = new ArrayList<TabPage>();
		
		TradeWJSHoldPage holdPage = new TradeWJSHoldPage(this);
		holdPage.setTabChangeListener(this);
		tabPages.add(holdPage);
		
		TradeWJSEntrustBuyPage entrustBuyPage = new TradeWJSEntrustBuyPage(this);
		entrustBuyPage.setTabChangeListener(this);
		// Only the buy and sell pages get the soft keyboard set up.
		entrustBuyPage.initSoftKeyBoard(this);
		tabPages.add(entrustBuyPage);
		
		TradeWJSEntrustSellPage entrustSellPage = new TradeWJSEntrustSellPage(this);
		entrustSellPage.setTabChangeListener(this);
		entrustSellPage.initSoftKeyBoard(this);
		tabPages.add(entrustSellPage);
		
		TradeWJSWithdrawPage withdrawPage = new TradeWJSWithdrawPage(this);
		withdrawPage.setTabChangeListener(this);
		tabPages.add(withdrawPage);
		
		TradeQueryListPage queryListPage = new TradeQueryListPage(this);
		queryListPage.setTabChangeListener(this);
		List<TypeName> types = new ArrayList<TypeName>();
		types.add(new TypeName("1-21-50-1-4-4", "当日委托"));
		types.add(new TypeName("1-21-50-1-4-3", "当日成交"));
		
		// The history-entrust query type is added only when the current account's broker bar is
		// non-empty and not "6". For example, bar "6" gives three query types and bar "1" gives
		// four, with history trades always last.
		String brokerBar = cache.findBroker(WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getBrokerId()).getBrokerBar();
		if (!TextUtils.isEmpty(brokerBar) && !brokerBar.equals("6")) {
			types.add(new TypeName("1-21-50-1-4-2", "历史委托"));
		}
		types.add(new TypeName("1-21-50-1-4-1", "历史成交"));
		queryListPage.setTypeNames(types);
		tabPages.add(queryListPage);
		
		// Titles must follow the order of tabPages, since the tab view and the pager are linked by
		// position.
		List<String> titles = new ArrayList<String>();
		titles.add("持仓");
		titles.add("买入");
		titles.add("卖出");
		titles.add("撤单");
		titles.add("查询");
		tabView.setTitles(titles);

		TabPageAdapter adapter = new TabPageAdapter(tabPages);
		mTabPager.setAdapter(adapter);
		mTabPager.setTabView(tabView);
	}

	/**
	 * isShow lets the page selection run once per focus gain and is cleared when focus is lost.
	 * isFirst makes only the first gain use the activity id; later gains without an "index" extra
	 * reselect the pager's current item.
	 */
	private boolean isShow = false;
	private boolean isFirst = true;
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (!isShow && hasWindowFocus) {
			isShow = true;
			int chioce = getIntent().getIntExtra("index", -1);
			if (chioce == -1) {
				if (isFirst) {
					chioce = getIndexByActivityId(getActivityId());
					isFirst = false;
				} else {
					chioce = mTabPager.getCurrentItem();
				}
			}
			if (chioce != -1) {
				// The extra is removed after use so a later focus gain does not jump back to the
				// same page.
				getIntent().removeExtra("index");
				mTabPager.selectPage(chioce, getIntent().getExtras());
			}
		}
		if (!hasWindowFocus) {
			isShow = hasWindowFocus;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An activity_id extra, when present, replaces the current activity id each time the
		// activity resumes.
		String id = getIntent().getStringExtra("activity_id");
		if (!TextUtils.isEmpty(id)) {
			setActivityId(id);
		}
	}
	
	@Override
	public void onTabChange(String id, Bundle bundle) {
		if (id != null) {
			// Ids that map to -1 are ignored, leaving the page and the activity id unchanged.
			int chioce = getIndexByActivityId(id);
			if (chioce != -1) {
				mTabPager.selectPage(chioce, bundle);
				setActivityId(id);
			}
		}
	}
	
	/**
	 * Maps an activity id to a pager index by exact match. For example, "1-21-50-1-2-2" gives 2,
	 * the sell page, while "1-21-50-1-2" or a query sub-id such as "1-21-50-1-4-4" gives -1.
	 */
	private int getIndexByActivityId(String id) {
		int chioce = -1;
		if (id.equals("1-21-50-1-1")) {
            chioce = INDEX_HOLD;
        } else if (id.equals("1-21-50-1-2-1")) {
            chioce = INDEX_ENTRUST_BUY;
        } else if (id.equals("1-21-50-1-2-2")) {
            chioce = INDEX_ENTRUST_SELL;
        } else if (id.equals("1-21-50-1-3")) {
        	chioce = INDEX_WITHDRAW;
        } else if (id.equals("1-21-50-1-4")) {
        	chioce = INDEX_QUERY;
        }
		return chioce;
	}
	
	@Override
	protected void onPause() {
		((TabPageAdapter) mTabPager.getAdapter()).deselectPage(mTabPager
				.getCurrentItem());
		super.onPause();
	}
}
