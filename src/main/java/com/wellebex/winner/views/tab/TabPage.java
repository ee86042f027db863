/*
 * Base view for one page in the tab pager, tracking whether it has been activated and loaded. The
 * adapter calls activate to mark the page active, show2 when the page is shown, and onHide when it
 * leaves. onHide remembers the focused child, and show2 gives focus back to it once the page
 * counts as loaded. Subclasses override the hooks to load data and react to activation.
 */
package com.wellebex.winner.views.tab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.winner.views.MySoftKeyBoard;

public abstract class TabPage extends LinearLayout {
	protected MySoftKeyBoard softKeyBoard;
	private OnTabChangeListener tabChangeListener;
	private Bundle pageArguments;
	private View focusedView;
	private boolean loaded = false;
	private boolean activated = false;

	public TabPage(Context context) {
		super(context);
	}

	public TabPage(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public TabPage(Context context, OnTabChangeListener listener) {
		super(context);
		setTabChangeListener(listener);
	}

	/**
	 * 是否已被激活
	 */
	public boolean isActivated() {
		return activated;
	}

	/**
	 * 显示当前页面，如果没加载过数据，刚加载数据
	 * 
	 */
	public void show2() {
		// Loaded becomes true once shouldLoad returns true and then stays so; while shouldLoad
		// returns false it is asked again on each show.
		if (!loaded) {
			loaded = shouldLoad();
		}
		if (loaded) {
			restoreFocus();
		}
	}

	/**
	 * 激活本页面
	 * 
	 */
	public final void activate() {
		activated = true;
		onActivated();
	}

	/**
	 * 回调方法，重写此方法以处理激活事件
	 *
	 * @see #activate
	 * @see #isActivated
	 */
	protected void onActivated() {
		
	}

	protected void restoreFocus() {
		if (focusedView != null)
			focusedView.requestFocus();
	}

	protected boolean shouldLoad() {
		return true;
	}

	public void onActivityResult(int reqCode, int resCode, Intent data) {
	}

	protected void onHide() {
		if (softKeyBoard != null)
			softKeyBoard.hide();
		// Stored so restoreFocus can return focus here on the next show2; null when nothing inside
		// had focus.
		focusedView = findFocus();
	}

	protected boolean canSwitchAway() {
		return true;
	}

	public void setTabChangeListener(OnTabChangeListener listener) {
		tabChangeListener = listener;
	}

	protected final void notifyTabChange(String action, Bundle args) {
		tabChangeListener.onTabChange(action, args);
	}

	public final void setPageArguments(Bundle pageArguments) {
		this.pageArguments = pageArguments;
	}

	public final Bundle getPageArguments() {
		// Creates an empty Bundle on first use so callers never get null.
		if (this.pageArguments == null)
			pageArguments = new Bundle();

		return pageArguments;
	}

	public final void initSoftKeyBoard(Activity activity) {
		softKeyBoard = new MySoftKeyBoard(activity, 0);
	}

	public MySoftKeyBoard getSoftKeyBoard() {
		return softKeyBoard;
	}
}
