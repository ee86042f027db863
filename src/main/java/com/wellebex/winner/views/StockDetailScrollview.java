/*
 * ScrollView that reports each scroll position change, with the new and old offsets, to one
 * optional listener.
 */
package com.wellebex.winner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class StockDetailScrollview extends ScrollView {

    private ScrollListener scrollListener;

    public StockDetailScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StockDetailScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockDetailScrollview(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super.onScrollChanged is not called; the listener, when set, is the only receiver of the
        // change.
        if (scrollListener != null) {
            scrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    public ScrollListener getScrollListener() {
        return scrollListener;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ScrollListener {

        /**
         * l and t are the new horizontal and vertical scroll offsets; oldl and oldt are the
         * previous ones.
         */
        public void onScroll(int l, int t, int oldl, int oldt);

    }

}
