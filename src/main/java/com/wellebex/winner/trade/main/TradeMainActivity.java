/*
 * Shows a tab screen whose pages, titles and tab indices come from a TabBusiness that
 * TradePageFactory picks by activity id. The pages go into a TabViewPager linked to a TabView. A
 * tab is selected on focus gain (from an "index" extra, the activity id's tab, or the current
 * item) and on onTabChange, since this activity is passed to the pages as their listener; that
 * call also updates the activity id. Activity results are forwarded to the current page, resume
 * refreshes the page for the intent's activity_id when it is current, and pause deselects the
 * visible page.
 */
package com.wellebex.winner.trade.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.trade.TradeAbstractActivity;
import com.wellebex.winner.tools.TradePageFactory;
import com.wellebex.winner.views.MySoftKeyBoard;
import com.wellebex.winner.views.tab.CurrentTabPageProvider;
import com.wellebex.winner.views.tab.OnTabChangeListener;
import com.wellebex.winner.views.tab.TabPage;
import com.wellebex.winner.views.tab.TabPageAdapter;
import com.wellebex.winner.views.tab.TabView;
import com.wellebex.winner.views.tab.TabViewPager;

import java.util.List;

public class TradeMainActivity extends TradeAbstractActivity implements CurrentTabPageProvider, OnTabChangeListener {
	protected TabViewPager mTabPager;
	protected TabBusiness mBusiness;
	
	private TabPageAdapter adapter;

	@Override
	protected boolean needFlingFinish() {
		return false;
	}

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(R.layout.underline_tab_activity);
		/** 生成tabpage **/
		mBusiness = TradePageFactory.createMainPage(getActivityId());
		TabView tabView = (TabView) findViewById(R.id.tab_view);
		mTabPager = (TabViewPager) findViewById(R.id.tab_pager);
		// With no business, no adapter is set; later callbacks check mBusiness or the adapter for
		// null before using them.
		if (mBusiness != null) {
			List<TabPage> tabPages = mBusiness.createTabPages(this, this);
			tabView.setTitles(mBusiness.getTitles());
			adapter = new TabPageAdapter(tabPages);
			mTabPager.setAdapter(adapter);
		}
		mTabPager.setTabView(tabView);
	}
	
    private boolean isShow = false;
    private boolean isFirst = true;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Makes the next focus gain jump back to the activity id's tab. The intent is not
		// replaced, so getIntent still returns the original one.
		isFirst = true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (!isShow && hasFocus) {
			isShow = true;
			// The "index" extra wins and is removed after use. Otherwise the first focus opens the
			// activity id's tab and later ones reselect the current item; for example, no extra
			// and isFirst set gives getTabIndex(getActivityId()).
			int currentIndex = getIntent().getIntExtra("index", -1);
			if (mBusiness != null && currentIndex == -1) {
				if (isFirst) {
					currentIndex = mBusiness.getTabIndex(getActivityId());
					isFirst = false;
				} else {
					currentIndex = mTabPager.getCurrentItem();
				}
			}
			if (currentIndex != -1) {
				getIntent().removeExtra("index");
				mTabPager.selectPage(currentIndex, getIntent().getExtras());
			}
		}
		if (!hasFocus) {
			isShow = hasFocus;
			// Losing focus also clears isFirst, so returning from another window reselects the
			// current item unless onNewIntent set it again.
			isFirst = false;
		}
	}

	@Override
	public void onActivityResult(int request, int result, Intent data) {
		super.onActivityResult(request, result, data);
		TabPageAdapter adapter = (TabPageAdapter) mTabPager.getAdapter();
		if (adapter != null) {
			// Only the page at the current item receives the result.
			adapter.dispatchActivityResult(request, result, data, mTabPager.getCurrentItem());
		}
	}

	/** 恢复当前显示页面数据 */
	@Override
	public void onResume() {
		super.onResume();
		resumeTabPage();
	}

	protected void resumeTabPage() {
		// A non-empty "activity_id" extra replaces the activity id; the tab lookup below uses the
		// extra's value as read.
		final String activityId = getIntent().getStringExtra("activity_id");
		if (!TextUtils.isEmpty(activityId)) {
			setActivityId(activityId);
		}

		if (mBusiness == null) {
			return;
		}
		final int toIndex = mBusiness.getTabIndex(activityId);
		if (toIndex == mTabPager.getCurrentItem()) {
			((TabPageAdapter) mTabPager.getAdapter()).refreshPage(toIndex);
		}
	}

	@Override
	public void onTabChange(final String id, Bundle arguments) {
		if (mBusiness != null) {
			// An index of -1 means the id has no tab, and the request is ignored.
			final int index = mBusiness.getTabIndex(id);
			if (index != -1) {
				mTabPager.selectPage(index, arguments);
				setActivityId(id);
			}
		}
	}

	/**
	 * 获取当前TabPage
	 */
	@Override
	public TabPage getCurrentTabPage() {
		TabPageAdapter adapter = (TabPageAdapter) mTabPager.getAdapter();
		if (adapter != null && adapter.getPages() != null) {
			int index = mTabPager.getCurrentItem();
			if (-1 != index) {
				return adapter.getPages().get(index);
			}
		}
		return null;
	}

	/**
	 * 获取自定义标题 子界面复写方法
	 */
	@Override
	public CharSequence getCustomeTitle() {
		CharSequence ret = null;
		if (mBusiness != null) {
			ret = mBusiness.getTitle();
		}
		return ret == null ? super.getCustomeTitle() : ret;
	}

	@Override
	protected void onPause() {
		if (adapter != null) {
			// The visible page is deselected on every pause; resumeTabPage later refreshes it only
			// when the activity_id tab is current.
			adapter.deselectPage(mTabPager.getCurrentItem());
		}
		super.onPause();
	}
	
	 /**返回键取消软键盘**/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		TabPage page = getCurrentTabPage();
		// Tolerates a missing page, which getCurrentTabPage returns as null when there is no
		// adapter.
		MySoftKeyBoard softKeyBoard = page == null ? null : page.getSoftKeyBoard();
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && softKeyBoard != null && softKeyBoard.isPopupShowing()){
			softKeyBoard.hide();
			result = true;
		}else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
