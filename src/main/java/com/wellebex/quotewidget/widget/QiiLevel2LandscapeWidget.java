/*
 * Linear layout holding a single touchable trend view that fills it; setTrendViewModel passes the
 * model straight to that view, which does its own drawing and touch handling.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.wellebex.quotewidget.viewmodel.TrendViewModel;

/** Landscape level-2 panel: the day's trend chart of the stock. */
public class QiiLevel2LandscapeWidget extends LinearLayout {
	private final QwTrendViewTouchable mTrendView;

	public QiiLevel2LandscapeWidget(Context context) {
		this(context, null);
	}

	public QiiLevel2LandscapeWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTrendView = new QwTrendViewTouchable(context);
		addView(mTrendView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setTrendViewModel(TrendViewModel model) {
		mTrendView.setTrendViewModel(model);
	}
}
