/*
 * A ViewPager that tells TabPageAdapter pages when they are activated or deselected. Programmatic
 * setCurrentItem deselects the old page, switches, and activates the target, while swipes reach
 * the listener, which deselects lastPosition. lastPosition is shared by both paths and is set to
 * -1 during a programmatic switch so the old page is not deselected twice. setAdapter accepts only
 * TabPageAdapter instances and ignores any other adapter.
 */
package com.wellebex.winner.trade.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.wellebex.winner.views.tab.TabPageAdapter;

public class MDMainViewPager extends ViewPager{
	public MDMainViewPager(Context context) {
		super(context);
		setOnPageChangeListener(pageChangeListener);
	}

	public MDMainViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPageChangeListener(pageChangeListener);
	}
	
	/**
	 * 选择指定的tab，并通知TabPage采取相应的动作
	 */
	public void selectPage(int position, Bundle arguments) {
		TabPageAdapter adapter = (TabPageAdapter) getAdapter();
		// Arguments are stored before the switch so the page sees them when activatePage runs; the
		// switch is not animated.
		adapter.setPageArguments(position, arguments);
		setCurrentItem(position, false);
	}

	@Override
	public void setCurrentItem(int position) {
		int currentPosition = getCurrentItem();
		if (currentPosition != position) {
			((TabPageAdapter) getAdapter()).deselectPage(currentPosition);
			// The old page was just deselected here, so clearing lastPosition makes onPageSelected
			// skip it. For example, going from 0 to 2: deselect 0, lastPosition becomes -1, the
			// listener skips, and then lastPosition becomes 2 and page 2 is activated.
			lastPosition = -1;
		}
		super.setCurrentItem(position);
		lastPosition = getCurrentItem();
		((TabPageAdapter) getAdapter()).activatePage(position);
	}

	@Override
	public void setCurrentItem(int position, boolean smoothScroll) {
		int currentPosition = getCurrentItem();
		if (currentPosition != position) {
			((TabPageAdapter) getAdapter()).deselectPage(currentPosition);
			lastPosition = -1;
		}
		super.setCurrentItem(position, smoothScroll);
		lastPosition = getCurrentItem();
		((TabPageAdapter) getAdapter()).activatePage(position);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		// Other adapter types are dropped. lastPosition starts at 0 when pages exist, because the
		// pager opens on item 0.
		if (adapter instanceof TabPageAdapter) {
			if (adapter.getCount() > 0) {
				lastPosition = 0;
			} else {
				lastPosition = -1;
			}
			super.setAdapter(adapter);
		}
	}

	// 记录上一个选中项的position
	private int lastPosition = -1;

	private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

		@Override
		public void onPageScrolled(int pos, float posOffset, int posOffsetPixel) {
		}

		@Override
		public void onPageSelected(int pos) {
			// 点击其他选卡的时候，当前取消选中
			if (lastPosition != -1 && getAdapter().getCount() > lastPosition
					&& lastPosition != getCurrentItem()) {
				((TabPageAdapter) getAdapter()).deselectPage(lastPosition);
			}
			// Remembers the newly selected item so the next swipe can deselect it.
			lastPosition = getCurrentItem();
		}

		@Override
		public void onPageScrollStateChanged(int arg) {
		}
	};
}
