package com.wellebex.winner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 九宫格: a grid of menu cases (GridAdapter), as tall as all its rows. Style 0 draws the cases
 * edge to edge; any other style separates them by 1px lines in the divider colour.
 */
public class HsNinecaseView extends GridView {

	public HsNinecaseView(Context context) {
		super(context);
	}

	public HsNinecaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStyle(int style) {
		int spacing = style == 0 ? 0 : 1;
		setHorizontalSpacing(spacing);
		setVerticalSpacing(spacing);
		setBackgroundColor(style == 0 ? 0 : 0xFFE6E6E8);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
