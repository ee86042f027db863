/*
 * A ViewPager that keeps a TabView and a TabPageAdapter in step. Each page change hides the old
 * page through the adapter, activates the new page and moves the tab highlight, and scroll
 * progress moves the tab indicator. A vertical drag can also resize a bound content view by
 * changing its bottom padding, between limits read on its first draw. Only TabPageAdapter
 * instances are accepted as adapters, which the casts in this class rely on. setTabView must come
 * before setCurrentItem, which uses the tab view without a null check.
 */
package com.wellebex.winner.views.tab;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

public class TabViewPager extends ViewPager {
	private TabView tabView;

	private View pageContent;// 下级页面Layout布局，包含焦点列表等和列表
	private int contentPadding = 0;
	private int contentHeight = -1;
	/**
	 * Bottom band in pixels where vertical drags are left to the pager.
	 */
	private int edgeZone = 0;// Margin from bottom edge.
	private float lastTouchY = -1;

	public TabViewPager(Context context) {
		super(context);
	}

	public TabViewPager(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public void setTabView(TabView view) {
		tabView = view;
		if (tabView != null)
			tabView.setViewPager(this);
	}

	/**
	 * Page last made current through setCurrentItem or setAdapter, or -1 when there is none. A
	 * settled swipe uses it to hide the outgoing page.
	 */
	private int lastSelected = -1;

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (tabView != null) {
			// A scroll within a tenth of a page of a page other than the selected tab counts as a
			// switch. Otherwise the indicator follows the fractional position.
			if (position != tabView.getSelectedIndex()
					&& positionOffset < 0.1) { // switch tab for the new page

				if (lastSelected != getCurrentItem() && lastSelected != -1) {
					((TabPageAdapter) getAdapter()).deselectPage(lastSelected);
					lastSelected = getCurrentItem();
				}
				tabView.selectPage(position);
			} else {
				tabView.setScrollOffset(position + positionOffset);
			}
		}
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	public void selectPage(int position, Bundle params) {
		((TabPageAdapter) getAdapter()).setPageArguments(position, params);
		setCurrentItem(position, false);
	}

	@Override
	public void setCurrentItem(int item) {
		int curr = getCurrentItem();
		// The outgoing page gets onHide only when the item actually changes.
		if (curr != item) {
			((TabPageAdapter) getAdapter()).deselectPage(curr);
		}
		lastSelected = item;
		super.setCurrentItem(item);
		tabView.selectPage(item);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		int curr = getCurrentItem();
		if (curr != item) {
			((TabPageAdapter) getAdapter()).deselectPage(curr);
		}
		lastSelected = item;
		super.setCurrentItem(item, smoothScroll);
		((TabPageAdapter) getAdapter()).activatePage(item);
		tabView.selectPage(item);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		// Other adapter types are ignored without error.
		if (adapter instanceof TabPageAdapter) {
			if (adapter.getCount() > 0)
				lastSelected = 0;
			else
				lastSelected = -1;
			super.setAdapter(adapter);
		}
	}

	/**
	 * Bind a margin layout for this view pager, when sliding vertical, the
	 * margin layout will be up and down.
	 * 
	 * @param v
	 *            Content layout
	 * @param margin
	 *            Height of the zone at the bottom of the pager where vertical
	 *            sliding is not intercepted.
	 */
	public void bindContentView(View v, int margin) {
		pageContent = v;
		edgeZone = margin;
		// The content is measured once. Later calls only replace the view and the edge zone while
		// keeping the first limits.
		if (pageContent != null && contentHeight == -1) {
			pageContent.getViewTreeObserver().addOnPreDrawListener(
					new ViewTreeObserver.OnPreDrawListener() {
						@Override
						public boolean onPreDraw() {
							pageContent.getViewTreeObserver()
									.removeOnPreDrawListener(this);
							// contentHeight caps dragging up and contentPadding, the original
							// vertical padding sum, caps dragging down.
							contentHeight = pageContent.getHeight();
							contentPadding = pageContent.getPaddingBottom()
									+ pageContent.getPaddingTop();
							return false; // 本次改变不用重绘了
						}
					});
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean intercepted = super.onInterceptTouchEvent(event);
		float y = event.getY();
		// 手指触摸的位置需在底部 edgeZone 区域之上，否则不拦截事件
		if (contentHeight > 0 && getHeight() - y > edgeZone) {
			float offset = 0;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchY = y;
				break;
			case MotionEvent.ACTION_UP:
				lastTouchY = -1;
			case MotionEvent.ACTION_CANCEL:
				break;
			case MotionEvent.ACTION_MOVE:
				offset = y - lastTouchY;
				break;
			}
			// 下面的部分判断可改变高度是否未改变到正负最大限度
			int newHeight = pageContent.getPaddingBottom()
					+ pageContent.getPaddingTop();
			// Intercepts while the padding sum can still move in the drag direction. On
			// ACTION_DOWN the offset is 0, so only super can intercept.
			if (offset > 0 && newHeight < contentPadding || offset < 0
					&& newHeight > -contentHeight) {
				// offset正数表示向下移动
				intercepted = true;
			}
		}
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean intercepted = super.onTouchEvent(event);
		if (pageContent != null) {
			int newHeight = -1;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				lastTouchY = -1;
			case MotionEvent.ACTION_CANCEL:
				break;
			case MotionEvent.ACTION_MOVE:
				// The new sum is the current sum plus the finger's movement since the last event.
				// For example, a sum of 20 moved by -15 gives 5.
				newHeight = (int) (pageContent.getPaddingBottom()
						+ pageContent.getPaddingTop()
						+ (event.getY() - lastTouchY));
				lastTouchY = event.getY();
				// The sum is clamped to the limits, and at a limit the event is reported as not
				// handled.
				if (newHeight < -contentHeight) {
					newHeight = -contentHeight;
					intercepted = false;
				} else if (newHeight > contentPadding) {
					newHeight = contentPadding;
					intercepted = false;
				}
				// Top padding is kept, so the bottom padding takes the whole change.
				pageContent.setPadding(pageContent.getPaddingLeft(),
						pageContent.getPaddingTop(),
						pageContent.getPaddingRight(), newHeight
								- pageContent.getPaddingTop());
				break;
			}
		}
		return intercepted;
	}
}
