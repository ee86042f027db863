/*
 * Keeps several horizontal scroll views in step. The view the user touches reports its offset
 * here, and every other registered view is smooth-scrolled to match. A hint arrow is shown only
 * while the offset is at the left edge.
 */
package com.wellebex.winner.quote;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.quote.tdc.QuoteSortHScrollView;

import java.util.ArrayList;

public abstract class HScrollViewListActivity extends AbstractActivity {
	protected ArrayList<QuoteSortHScrollView> hScrollViews = new ArrayList<QuoteSortHScrollView>();

	protected ImageView arrowView;
	protected LinearLayout arrowViewLayout;

	protected HorizontalScrollView mTouchView;

	public void onScrollChanged(int l, int t, int oldl, int oldt) {

		if (arrowViewLayout != null) {
			if (l > 0) {
				arrowViewLayout.setVisibility(View.GONE);
			} else {
				arrowViewLayout.setVisibility(View.VISIBLE);
			}
		}

		// The touched view is skipped because it is already at this offset.
		for (HorizontalScrollView scrollView : hScrollViews) {
			if (mTouchView != scrollView) {
				scrollView.smoothScrollTo(l, t);
			}
		}

	}

	public void setTouchView(HorizontalScrollView mTouchView) {
		this.mTouchView = mTouchView;
	}

	public HorizontalScrollView getTouchView() {
		return mTouchView;
	}

}
