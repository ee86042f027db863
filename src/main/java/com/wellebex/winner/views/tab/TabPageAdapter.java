/*
 * Serves a fixed list of TabPage views to a ViewPager and tracks which one is current, so that
 * page lifecycle calls (activate, show2, onHide, onActivityResult) reach the right page. A page is
 * activated the first time it is selected, except the first page, which the constructor activates.
 * currentPosition is -1 while no page is shown. activatePage and refreshPage read it to decide
 * whether show2 runs, and deselectPage resets it.
 */
package com.wellebex.winner.views.tab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TabPageAdapter extends PagerAdapter {
	private List<? extends TabPage> pages;
	/**
	 * -1 means no page is current, and only deselectPage sets it back to -1.
	 */
	private int currentPosition = -1;

	public TabPageAdapter(List<? extends TabPage> pages) {
		this.pages = pages;
		// The first page is activated but not shown, so currentPosition stays -1 and a later
		// activatePage(0) still calls show2.
		if (pages.size() > 0 && pages.get(0) != null) {
			pages.get(0).activate();
		}
	}

	public List<? extends TabPage> getPages() {
		return pages;
	}

	@Override
	public int getCount() {
		return (pages == null) ? 0 : pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity comparison is
		// enough.
		return view == object;
	}


	private boolean isValidPosition(int position) {
		// Only the upper bound is checked against the list size.
		return (pages != null) && pages.size() > position;
	}

	@Override
	public Object instantiateItem(View collection, int position) {
		TabPage view = null;
		// An out-of-range position adds nothing and returns null as the key.
		if (isValidPosition(position)) {
			view = pages.get(position);
			((ViewGroup) collection).addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(View collection, int position, Object object) {
		if (isValidPosition(position)) {
			TabPage view = pages.get(position);
			((ViewPager) collection).removeView(view);
		}
	}

	public void onPageSelected(int position) {
		if (isValidPosition(position)) {
			if (!pages.get(position).isActivated()) {
				pages.get(position).activate();
			}
			currentPosition = position;
			pages.get(position).show2();
		}
	}

	public void activatePage(int position) {
		if (!pages.get(position).isActivated()) {
			pages.get(position).activate();
		}
		// Repeated calls for the already current page skip show2, so a page is shown once per
		// selection. refreshPage is the path that shows the current page again.
		if (isValidPosition(position) && currentPosition != position) {
			currentPosition = position;
			TabPage view = pages.get(position);
			if (view != null)
				view.show2();
		}
	}

	public void refreshPage(int position) {
		if (!pages.get(position).isActivated()) {
			pages.get(position).activate();
		}
		if (isValidPosition(position) && currentPosition == position) {
			pages.get(position).show2();
		}
	}

	public void dispatchActivityResult(int reqCode, int resCode, Intent data,
			int position) {
		// Results are delivered only to the page that is currently shown.
		if (isValidPosition(position) && currentPosition == position) {
			TabPage view = pages.get(position);
			view.onActivityResult(reqCode, resCode, data);
		}
	}

	public void deselectPage(int position) {
		if (isValidPosition(position)) {
			currentPosition = -1;
			pages.get(position).onHide();
		}
	}

	public void checkCanLeave() {
		// Calls canSwitchAway on every page in list order; this method combines or returns nothing
		// from those calls.
		for (int i = 0; i < pages.size(); i++) {
			pages.get(i).canSwitchAway();
		}
	}

	public void setPageArguments(int position, Bundle args) {
		if (isValidPosition(position)) {
			pages.get(position).setPageArguments(args);
		}
	}
}
