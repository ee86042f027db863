/*
 * Checks the new vertical offset after each scroll change and tells the callback when the view is
 * at its top or bottom edge.
 */
package com.wellebex.tzyjquotationgmu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/** A scroll view that reports reaching its top or its bottom. */
public class AdavanceScrollView extends ScrollView {
	public interface ScrollCallback {
		void onScrollToBottom();

		void onScrollToTop();
	}

	private ScrollCallback mCallback;

	public AdavanceScrollView(Context context) {
		super(context);
	}

	public AdavanceScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollCallback(ScrollCallback callback) {
		mCallback = callback;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Changes that leave the vertical offset unchanged, such as horizontal-only ones, are not
		// reported.
		if (mCallback == null || t == oldt) {
			return;
		}
		View child = getChildCount() > 0 ? getChildAt(0) : null;
		if (t <= 0) {
			mCallback.onScrollToTop();
		} else if (child != null && t + getHeight() >= child.getMeasuredHeight()) {
			mCallback.onScrollToBottom();
		}
	}
}
