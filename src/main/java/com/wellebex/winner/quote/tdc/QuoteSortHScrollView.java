/*
 * Horizontal scroll view for the sort header that keeps its scrolling in step with the activity's
 * other scroll views. Each touch makes it the activity's touch view, and only while it is that
 * view are its scroll changes passed to the activity.
 */
package com.wellebex.winner.quote.tdc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.wellebex.winner.quote.HScrollViewListActivity;

public class QuoteSortHScrollView extends HorizontalScrollView {
    
    private HScrollViewListActivity activity;
    public QuoteSortHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an HScrollViewListActivity, or this cast fails.
        activity = (HScrollViewListActivity) context;
        setOverScrollMode(OVER_SCROLL_NEVER);
    }
    public QuoteSortHScrollView(Context context) {
        super(context);
        activity = (HScrollViewListActivity) context;
        setOverScrollMode(OVER_SCROLL_NEVER);
    }
    
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        activity.setTouchView(this);
        return super.onTouchEvent(ev);
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if(activity.getTouchView() == this){
            activity.onScrollChanged(l, t, oldl, oldt);
        }
        else{
            super.onScrollChanged(l, t, oldl, oldt);
        }
    }

}
