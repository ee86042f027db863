/*
 * A ListView for use inside a scrolling parent that claims every touch gesture for itself. On
 * press it asks the parent not to intercept, so the list receives the drag, and on release it lets
 * the parent intercept again. An optional OnScrollingListener is told when a press starts and when
 * it is released.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class CanScrollInScrollViewListView extends ListView {
    public CanScrollInScrollViewListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // Both attribute-based constructors make the list clickable, while the code-only
        // constructor leaves the default.
        this.setClickable(true);
    }

    public CanScrollInScrollViewListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setClickable(true);
    }

    public CanScrollInScrollViewListView(Context context) {

        super(context);
    }

    private OnScrollingListener mOnScrollingListener;

    public void setOnScrollingListener(OnScrollingListener listener) {
        mOnScrollingListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (mOnScrollingListener != null) {
                    mOnScrollingListener.stopScrolling();
                }
                // 抬起时允许父布局重新拦截事件
                getParent().requestDisallowInterceptTouchEvent(false);
                break;

            // After the parent is blocked, DOWN falls through into default with no further effect.
            case MotionEvent.ACTION_DOWN:
                // 按下时禁止父布局拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mOnScrollingListener != null) {
                    mOnScrollingListener.startScrolling();
                }
            default:
                break;
        }
        // Returning true for every action routes the gesture to this list's onTouchEvent instead
        // of to its row views.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // After the press is intercepted, the rest of the gesture arrives here.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mOnScrollingListener != null) {
                mOnScrollingListener.stopScrolling();
            }
            // 抬起时允许父布局重新拦截事件
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        // ListView's own handling still performs the scrolling and item clicks.
        return super.onTouchEvent(event);
    }

    /**
     * startScrolling is sent on press and stopScrolling on release; only ACTION_DOWN and ACTION_UP
     * trigger callbacks.
     */
    public interface OnScrollingListener {
        void startScrolling();
        void stopScrolling();
    }
}
