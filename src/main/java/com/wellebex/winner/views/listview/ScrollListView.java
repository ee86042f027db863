/*
 * A ListView nested in a PullToRefreshScrollView that measures itself tall enough for every row
 * and changes the parent's interception flag at the start and end of each touch gesture.
 * setParentScrollView must be called before any touch arrives, because every change goes through
 * that reference.
 */
package com.wellebex.winner.views.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.wellebex.winner.utils.WinnerLog;
import com.wellebex.winner.views.pulltorefresh.PullToRefreshScrollView;

public class ScrollListView extends ListView {

	private int offset;

	public ScrollListView(Context context) {
		super(context);
	}

	public ScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private PullToRefreshScrollView parentScrollView;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		// ACTION_DOWN falls through into the MOVE branch, and UP falls through into CANCEL. So a
		// down clears the flag and then logs, and an up logs twice before setting the flag.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			requestParentDisallowIntercept(false);
		case MotionEvent.ACTION_MOVE:
			
			WinnerLog.logInfo("onInterceptTouchEvent move");

			break;
		case MotionEvent.ACTION_UP:
			WinnerLog.logInfo("onInterceptTouchEvent up");
		case MotionEvent.ACTION_CANCEL:
			WinnerLog.logInfo("onInterceptTouchEvent cancel");
			// 当滚动停止时让ScrollView恢复拦截事件状态
			requestParentDisallowIntercept(true);
			break;
		}

		return super.onInterceptTouchEvent(ev);

	}

	public void setParentScrollView(PullToRefreshScrollView parentScrollView) {
		this.parentScrollView = parentScrollView;
	}

	private void requestParentDisallowIntercept(boolean intercept) {
		parentScrollView.requestDisallowInterceptTouchEvent(intercept);
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
		// This uses the same full-height measure as NoScrollListView, with the size filling the
		// spec's 30 size bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
