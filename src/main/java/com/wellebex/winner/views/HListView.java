package com.wellebex.winner.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.wellebex.winner.adapter.StockGridAdapter;

/**
 * 横向滚动行情表: the quote table of PullHListView (a fixed first column and columns that scroll
 * sideways together with the title row) without pull-to-refresh. It reports the visible row range
 * to its page listener and reaching the top or bottom to its state listener.
 */
public class HListView extends PullHListView {
	private Drawable divider;

	public HListView(Context context) {
		super(context);
		setListMode(0, false, false);
		divider = listContainer.getDivider();
	}

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setListMode(0, false, false);
		divider = listContainer.getDivider();
	}

	/** Told the first and last visible row whenever they change. */
	public void setPageListener(ValueChangeListener listener) {
		listContainer.setRangeListener(listener);
	}

	/** onStart when the list reaches its top, onStop when it reaches its bottom. */
	public void setStateListener(StateListener listener) {
		listContainer.setEdgeListener(listener);
	}

	/** Padding of every cell: top, bottom, left, right. */
	public void setCellPadding(int top, int bottom, int left, int right) {
		listContainer.applyPadding(top, bottom, left, right);
	}

	public void setContentMargins(int left, int top, int right, int bottom) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
		params.setMargins(left, top, right, bottom);
		listView.setLayoutParams(params);
	}

	public void setDividerEnabled(boolean enabled) {
		listContainer.setDivider(enabled ? divider : null);
	}

	public void setListBackground(int resId) {
		listContainer.setBackgroundResource(resId);
	}

	/** Scrolls the sideways columns of the rows and of the title row to x. */
	public void scrollHorizontallyTo(int x) {
		ListAdapter adapter = listContainer.getAdapter();
		if (adapter instanceof StockGridAdapter) {
			((StockGridAdapter) adapter).setScrollX(x);
		}
		for (int i = 0; i < listContainer.getChildCount(); i++) {
			scrollColumns(listContainer.getChildAt(i), x);
		}
		scrollColumns(titleLayout, x);
	}

	private static void scrollColumns(View row, int x) {
		if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
			((ViewGroup) row).getChildAt(1).scrollTo(x, 0);
		}
	}
}
