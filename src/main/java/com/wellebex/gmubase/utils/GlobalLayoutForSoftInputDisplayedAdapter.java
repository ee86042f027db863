package com.wellebex.gmubase.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps a page's content above the soft keyboard: while the keyboard covers the bottom of the
 * view, the view gets that much bottom padding.
 */
public class GlobalLayoutForSoftInputDisplayedAdapter implements ViewTreeObserver.OnGlobalLayoutListener {
	private final View mView;
	private final int mBottomPadding;

	public GlobalLayoutForSoftInputDisplayedAdapter(View view) {
		mView = view;
		mBottomPadding = view.getPaddingBottom();
	}

	@Override
	public void onGlobalLayout() {
		Rect visible = new Rect();
		mView.getWindowVisibleDisplayFrame(visible);
		int[] location = new int[2];
		mView.getLocationInWindow(location);
		int covered = location[1] + mView.getHeight() - visible.bottom;
		// A keyboard covers more than a quarter of the view; smaller gaps are bars.
		int padding = covered > mView.getHeight() / 4 ? mBottomPadding + covered : mBottomPadding;
		if (padding != mView.getPaddingBottom()) {
			mView.setPadding(mView.getPaddingLeft(), mView.getPaddingTop(), mView.getPaddingRight(), padding);
		}
	}
}
