/*
 * A ListView meant to sit inside a ScrollView that measures itself tall enough to show every row
 * at once, so it never scrolls on its own.
 */
package com.wellebex.tzyjstockdetailgmu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 适用于包含在ScorllView中的listView
 */
public class InScorllViewListView extends ListView{

	public InScorllViewListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InScorllViewListView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits MeasureSpec's size bits. AT_MOST
		// with that bound makes ListView sum all child heights instead of showing one row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
	}
}
