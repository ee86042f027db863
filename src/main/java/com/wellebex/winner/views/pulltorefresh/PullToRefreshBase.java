/*
 * Lays out a loading header, the subclass's refreshable view and a loading footer. Negative
 * padding hides the header and the footer, and scrolling the layout reveals them. The intercept
 * handler starts a drag only when the finger has moved past the touch slop in an enabled direction
 * and the subclass reports its content at that edge. The touch handler then scrolls by half the
 * finger distance and moves through the states RESET, PULL and RELEASE. Letting go in RELEASE
 * enters REFRESHING, holds the bar open and calls the listeners; any other release snaps back. The
 * caller must call onRefreshComplete to return to RESET and to fire the state listener's onStop.
 */
package com.wellebex.winner.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.wellebex.winner.views.StateListener;
import com.wellebex.winner.views.pulllist.LoadingLayout;

/**
 * 下拉刷新组件的基础视图: a vertical layout of a loading header, the refreshable view and a loading
 * footer. Pulling the view down at its start (or up at its end) past the header's height and
 * letting go starts a refresh and calls the listeners; onRefreshComplete hides the header again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Bit flags: MODE_BOTH is the two others ORed, and mode is tested with &.
     */
    public static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;
    public static final int MODE_PULL_UP_TO_REFRESH = 0x2;
    public static final int MODE_BOTH = 0x3;

    public enum Mode {
        DISABLED(0), PULL_FROM_START(MODE_PULL_DOWN_TO_REFRESH), PULL_FROM_END(MODE_PULL_UP_TO_REFRESH), BOTH(MODE_BOTH);

        final int flags;

        Mode(int flags) {
            this.flags = flags;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Separate calls for a pull at the start and at the end. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** onRefresh for a pull at the start, onLoadMore for one at the end. */
    public interface RefreshListener<V extends View> extends OnRefreshListener<V> {
        void onLoadMore(PullToRefreshBase<V> refreshView);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * PULL means pulled less than the bar's height, RELEASE means at least that far, and
     * REFRESHING lasts until onRefreshComplete.
     */
    private static final int STATE_RESET = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    protected T refreshableView;
    private int mode;
    private int state = STATE_RESET;
    /**
     * Holds the flag of the direction of the current drag and chooses between the header and the
     * footer.
     */
    private int pullingFrom;
    private boolean dragging;
    private float initialY;
    private boolean scrollingWhileRefreshing = true;
    private boolean showIndicator = true;
    private boolean barVisible = true;
    private final int touchSlop;
    private LoadingLayout header;
    private LoadingLayout footer;
    private OnRefreshListener<T> refreshListener;
    private OnRefreshListener2<T> refreshListener2;
    private StateListener stateListener;

    public PullToRefreshBase(Context context) {
        this(context, MODE_PULL_DOWN_TO_REFRESH);
    }

    public PullToRefreshBase(Context context, int mode) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init(context, null, mode);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init(context, attrs, MODE_PULL_DOWN_TO_REFRESH);
    }

    @SuppressWarnings("unchecked")
    private void init(Context context, AttributeSet attrs, int mode) {
        setOrientation(VERTICAL);
        this.mode = mode;
        header = new LoadingLayout(context, MODE_PULL_DOWN_TO_REFRESH, "下拉刷新", "松开刷新", "正在刷新...");
        footer = new LoadingLayout(context, MODE_PULL_UP_TO_REFRESH, "上拉加载更多", "松开加载更多", "正在加载...");
        addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // onCreateView runs from inside this base constructor, so field initializers of a subclass
        // have not run yet when it is called.
        refreshableView = (T) onCreateView(context, attrs);
        wrapContent(context, refreshableView);
        addView(footer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        header.showReset();
        footer.showReset();
    }

    /** Makes the view that is pulled. */
    protected abstract View onCreateView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Puts the refreshable view between header and footer, taking the space left. */
    protected void wrapContent(Context context, T contentView) {
        addView(contentView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // the header sits above and the footer below the visible area until pulled in
        measureChild(header, widthMeasureSpec, heightMeasureSpec);
        measureChild(footer, widthMeasureSpec, heightMeasureSpec);
        // Measured first because the padding uses their heights. Negative top and bottom padding
        // places both bars outside the visible area until scrollTo moves them in.
        setPadding(getPaddingLeft(), -header.getMeasuredHeight(), getPaddingRight(), -footer.getMeasuredHeight());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode.flags;
    }

    /** Sets the pull directions (MODE_ flags), whether the loading bars show and the list's fast-scroll handle. */
    public void setMode(int mode, boolean barVisible, boolean scrollHandleVisible) {
        this.mode = mode;
        this.barVisible = barVisible;
        if (refreshableView instanceof AbsListView) {
            ((AbsListView) refreshableView).setFastScrollEnabled(scrollHandleVisible);
        }
    }

    public final void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
    }

    public final void setScrollingWhileRefreshingEnabled(boolean enabled) {
        scrollingWhileRefreshing = enabled;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        refreshListener2 = listener;
    }

    /** Told when a refresh starts and when it completes. */
    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    public final boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, touches are taken away from the content only if scrolling during a
        // refresh is turned off.
        if (state == STATE_REFRESHING) {
            return !scrollingWhileRefreshing;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            initialY = event.getY();
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float dy = event.getY() - initialY;
            // With a slop of 8px, a 10px move down starts a start-pull only if that flag is in
            // mode and the content is at its top.
            if (dy > touchSlop && (mode & MODE_PULL_DOWN_TO_REFRESH) != 0 && isReadyForPullStart()) {
                pullingFrom = MODE_PULL_DOWN_TO_REFRESH;
                dragging = true;
            } else if (dy < -touchSlop && (mode & MODE_PULL_UP_TO_REFRESH) != 0 && isReadyForPullEnd()) {
                pullingFrom = MODE_PULL_UP_TO_REFRESH;
                dragging = true;
            }
            break;
        default:
            // Up, cancel and any other action end the drag without taking the event.
            dragging = false;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            // Outside a drag the event is consumed only during a refresh with scrolling turned
            // off.
            return state == STATE_REFRESHING && !scrollingWhileRefreshing;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE:
            // Halving the distance gives resistance: a finger moved 200px down pulls 100px.
            pullTo((event.getY() - initialY) / 2);
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            dragging = false;
            // Only a release past the bar's height refreshes; anything shorter scrolls back to
            // rest.
            if (state == STATE_RELEASE) {
                startRefresh();
            } else {
                reset();
            }
            return true;
        default:
            return true;
        }
    }

    /** Moves the content by the pulled distance and shows whether letting go would refresh. */
    private void pullTo(float distance) {
        boolean fromStart = pullingFrom == MODE_PULL_DOWN_TO_REFRESH;
        // Clamped at 0 so dragging back past the start never scrolls the other way. With an 80px
        // header, a 100px pull gives RELEASE and a 60px pull gives PULL with scrollTo(0, -60).
        float pulled = fromStart ? Math.max(0, distance) : Math.max(0, -distance);
        LoadingLayout layout = fromStart ? header : footer;
        scrollTo(0, (int) (fromStart ? -pulled : pulled));
        int newState = pulled >= layout.getHeight() ? STATE_RELEASE : STATE_PULL;
        // The bar text changes only when the state changes, and never when bars are hidden; the
        // state itself is still tracked.
        if (newState != state && barVisible) {
            if (newState == STATE_RELEASE) {
                layout.showPullToRelease();
            } else {
                layout.showReset();
            }
        }
        state = newState;
    }

    /** Shows the loading bar and calls the listeners of the direction pulled. */
    private void startRefresh() {
        state = STATE_REFRESHING;
        boolean fromStart = pullingFrom == MODE_PULL_DOWN_TO_REFRESH;
        LoadingLayout layout = fromStart ? header : footer;
        if (barVisible) {
            layout.showRefreshing();
        }
        // Keeps the whole bar in view while the refresh runs.
        scrollTo(0, fromStart ? -layout.getHeight() : layout.getHeight());
        if (stateListener != null) {
            stateListener.onStart();
        }
        if (refreshListener2 != null) {
            if (fromStart) {
                refreshListener2.onPullDownToRefresh(this);
            } else {
                refreshListener2.onPullUpToRefresh(this);
            }
        }
        // Both listener kinds are called when both are set. A RefreshListener gets onLoadMore for
        // an end pull; any other OnRefreshListener gets onRefresh for either direction.
        if (refreshListener instanceof RefreshListener && !fromStart) {
            ((RefreshListener<T>) refreshListener).onLoadMore(this);
        } else if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void reset() {
        state = STATE_RESET;
        // Both bars are reset whichever one was pulled.
        header.showReset();
        footer.showReset();
        scrollTo(0, 0);
    }

    /** Ends a refresh: the loading bar goes away. */
    public void onRefreshComplete() {
        // Read before reset clears the state, so onStop fires only when a refresh was actually
        // running.
        boolean wasRefreshing = state == STATE_REFRESHING;
        reset();
        if (wasRefreshing && stateListener != null) {
            stateListener.onStop();
        }
    }
}
