package com.wellebex.winner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 可展开列表: an ExpandableListView placed inside a scrolling parent; it is as tall as all its
 * rows.
 */
public class HsExpandableListView extends ExpandableListView {

	public HsExpandableListView(Context context) {
		super(context);
	}

	public HsExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
