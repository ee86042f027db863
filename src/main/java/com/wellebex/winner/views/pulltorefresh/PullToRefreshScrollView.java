package com.wellebex.winner.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.winner.views.StockDetailScrollview;

/**
 * 下拉刷新的滚动视图: a StockDetailScrollview that is pulled to refresh at its top or bottom.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<StockDetailScrollview> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateView(Context context, AttributeSet attrs) {
        StockDetailScrollview scrollView = new StockDetailScrollview(context, attrs);
        scrollView.setId(View.NO_ID);
        return scrollView;
    }

    /** Views added after the header, scroll view and footer (children from XML) go into the scroll view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView != null && getChildCount() >= 3) {
            refreshableView.addView(child, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        return refreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View child = refreshableView.getChildAt(0);
        return child == null || refreshableView.getScrollY() >= child.getHeight() - refreshableView.getHeight();
    }
}
