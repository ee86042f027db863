/*
 * Builds a tabbed screen from a MaidanTabFactory fed with the strategy list that arrives in the
 * launching intent. Creation adds one TabLayout tab per title and backs a MDMainViewPager with the
 * factory's pages. It then reads an optional single strategy from the intent to pick mStrategyId.
 * On the first focus gain, the tab for that strategy, or an "index" extra, is opened through
 * selectPage, which also hands the intent extras to that page. On resume, the page is refreshed
 * only when the strategy's tab is the one showing, and the back key first closes a page's soft
 * keyboard.
 */
package com.wellebex.winner.trade.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.View;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.trade.TradeAbstractActivity;
import com.wellebex.winner.trade.bus.stock.MaidanStrategy;
import com.wellebex.winner.trade.bus.stock.MaidanTabFactory;
import com.wellebex.winner.views.MySoftKeyBoard;
import com.wellebex.winner.views.tab.CurrentTabPageProvider;
import com.wellebex.winner.views.tab.TabPage;
import com.wellebex.winner.views.tab.TabPageAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MDMainActivity  extends TradeAbstractActivity implements CurrentTabPageProvider {
	private TabLayout mTabLayout;
	private MDMainViewPager mViewPager;
	private List<String> mTitleList = new ArrayList<String>();
	private List<TabPage> mViewList  = new ArrayList<TabPage>();
	
	private MaidanBusiness mBusiness;
	
	/**
	 * Guards the focus handler so tab selection runs once per focus gain; it is cleared again
	 * whenever focus is lost.
	 */
	private boolean isShow = false;
    private boolean isFirst = true;
    /**
     * Strategy id used to find the tab to open; handInentData overwrites it only when the intent
     * carries a MaidanStrategy.
     */
    private int mStrategyId = 8;
	
	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(R.layout.underline_tab_material_design_activity);
		/** 生成tabpage **/
		mBusiness = new MaidanTabFactory();
		// Unchecked cast: the "mdstrategys" extra is expected to hold a serialized list of
		// MaidanStrategy.
		List<MaidanStrategy> mMaidanStrategys = (List<MaidanStrategy>) getIntent().getSerializableExtra("mdstrategys");
		mBusiness.addStrategies(mMaidanStrategys);
		if (mBusiness != null) {
			mTabLayout = (TabLayout) findViewById(R.id.tab_view);
			mViewPager = (MDMainViewPager) findViewById(R.id.tab_pager);
			
			mViewList = mBusiness.createTabPages(this);
			mTitleList = mBusiness.getTitles2();
			if (mTitleList.size() > 0) {
				// The first title is added as selected, so the strip starts on tab 0, which
				// matches the pager's initial item.
				mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)), true);
				for (int i = 1; i < mTitleList.size(); i++) {
					mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(i)));
				}
			}
			MaidanPagerAdapter mPagerAdapter = new MaidanPagerAdapter(mViewList);
			mViewPager.setAdapter(mPagerAdapter);
			/** 处理传入的参数 **/
			handInentData();
			/** 切换到某一个tab **/
			if (mBusiness != null) {
				// When the target is tab 0, selectPage runs right away so that page 0 gets the
				// intent extras and is activated before the strip is linked; other targets wait
				// for the focus handler.
				if (mBusiness.getTabIndex(mStrategyId) == 0) {
					// 当切换到第一个时，必须手动刷新
					mViewPager.selectPage(0, getIntent().getExtras());
				}
			}
			// Linking makes the TabLayout repopulate its tabs from the adapter's getPageTitle,
			// that is, mTitleList, and keeps tab and page selection in step.
			mTabLayout.setupWithViewPager(mViewPager);
			mTabLayout.setTabsFromPagerAdapter(mPagerAdapter);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so the next focus gain reads its "index" extra and passes its
		// extras to the selected page.
		setIntent(intent);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (!isShow && hasFocus) {
			isShow = true;
			// An "index" extra wins. Without one (-1), the first focus opens the strategy's tab
			// and later focuses reselect the current item. For example, index=2 selects page 2,
			// and the extra is removed so a later return to focus does not jump back to 2.
			int currentIndex = getIntent().getIntExtra("index", -1);
			if (mBusiness != null && currentIndex == -1) {
				if (isFirst) {
					currentIndex = mBusiness.getTabIndex(mStrategyId);
					isFirst = false;
				} else {
					currentIndex = mViewPager.getCurrentItem();
				}
			}
			if (currentIndex != -1) {
				getIntent().removeExtra("index");
				mViewPager.selectPage(currentIndex, getIntent().getExtras());
			}
		}
		if (!hasFocus) {
			isShow = hasFocus;
		}
	}
	
	/** 恢复当前显示页面数据 */
	@Override
	public void onResume() {
		super.onResume();
		resumeTabPage();
	}
	
	/**
	 * 处理传入的参数
	 */
	private void handInentData() {
		Serializable type = getIntent().getSerializableExtra("mdstrategy");
		if (type instanceof MaidanStrategy) {
			MaidanStrategy maidanStrategy = (MaidanStrategy) type;
			mStrategyId = maidanStrategy.getStrategyId();
		}
	}
	
	protected void resumeTabPage() {
		// Only refreshes when the strategy's tab is already current; otherwise the visible page is
		// left as is.
		final int toIndex = mBusiness.getTabIndex(mStrategyId);
		if (toIndex == mViewPager.getCurrentItem()) {
			((TabPageAdapter) mViewPager.getAdapter()).refreshPage(toIndex);
		}
	}
	
	/**
	 * 获取当前TabPage
	 */
	@Override
	public TabPage getCurrentTabPage() {
		TabPageAdapter adapter = (TabPageAdapter) mViewPager.getAdapter();
		if (adapter != null && adapter.getPages() != null) {
			int index = mViewPager.getCurrentItem();
			// Guards against -1 before indexing the adapter's page list.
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
		// Falls back to the base title when the business supplies none.
		return ret == null ? super.getCustomeTitle() : ret;
	}
	
	/**
	 * Delegates everything to TabPageAdapter except titles, which getPageTitle reads from
	 * mTitleList by position, so that list must cover every page position.
	 */
	class MaidanPagerAdapter extends TabPageAdapter {
		public MaidanPagerAdapter(List<TabPage> tabPages) {
			super(tabPages);
		}
		@Override
		public int getCount() {
			return super.getCount();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return super.isViewFromObject(view, object);
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTitleList.get(position);
		}
	}
	
	 /**返回键取消软键盘**/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		TabPage page = getCurrentTabPage();
		MySoftKeyBoard softKeyBoard = page.getSoftKeyBoard();
		boolean result = false;
		// Back with the keyboard popup open only hides it and consumes the event; every other case
		// goes to the base handler.
		if (keyCode == KeyEvent.KEYCODE_BACK && softKeyBoard != null && softKeyBoard.isPopupShowing()){
			softKeyBoard.hide();
			result = true;
		}else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
