package com.wellebex.winner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 嵌套网格: a GridView placed inside a scrolling parent; it is as tall as all its rows.
 */
public class InsideGridView extends GridView {

	public InsideGridView(Context context) {
		super(context);
	}

	public InsideGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
