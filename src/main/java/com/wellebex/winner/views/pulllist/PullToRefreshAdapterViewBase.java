/*
 * Base for pull-to-refresh wrappers around an AbsListView; it places the list in a FrameLayout
 * that can also hold an empty view. Each constructor registers this object as the list's scroll
 * listener, so callers attach their own through setUserScrollListener, and onScroll calls it after
 * its own load-more check. A pull from the start is allowed only when the first row's top is in
 * view, and a pull from the end only when the last row's bottom is in view. refreshComplete runs
 * onRefreshComplete on the main thread, either directly or by posting.
 */
package com.wellebex.winner.views.pulllist;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wellebex.winner.views.pulltorefresh.PullToRefreshBase;

/**
 * 带有下拉刷新组件中的基础视图
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> implements AbsListView.OnScrollListener {

    private PullToRefreshBase.OnLoadMoreListener loadMoreListener;
    private AbsListView.OnScrollListener userScrollListener;
    private FrameLayout listContainer;
    /**
     * This is the first visible position at the last load-more call. Starting at -1 means the
     * first time the end is reached always triggers.
     */
    private int lastLoadedPosition = -1;
    private View emptyView;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
        this.refreshableView.setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, int mode) {
        super(context, mode);
        this.refreshableView.setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.refreshableView.setOnScrollListener(this);
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (loadMoreListener != null) {
            // Load-more fires when the last row is visible and the first visible position differs
            // from the last trigger. For example, 30 rows with 10 shown from 20 gives 20+10=30, so
            // it fires once and records 20.
            if (visibleItemCount > 0 && (firstVisibleItem + visibleItemCount == totalItemCount) && firstVisibleItem != lastLoadedPosition) {
                lastLoadedPosition = firstVisibleItem;
                loadMoreListener.onLoadMore();
            }
        }
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * 设置滚动回顶部按钮
     */
    public void bindScrollToTop(ImageView view) {
        // This jumps to the first row without animation; other AbsListView types are ignored.
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (refreshableView instanceof ListView) {
                    ListView listView = (ListView) refreshableView;
                    listView.setSelection(0);
                } else if (refreshableView instanceof GridView) {
                    GridView gridView = (GridView) refreshableView;
                    gridView.setSelection(0);
                }
            }
        });
    }

    public final void setEmptyView(View emptyView) {
        // Only the empty view this method added before is removed. A new one is first detached
        // from its ViewGroup parent, because addView throws if the view already has a parent.
        if (this.emptyView != null) {
            listContainer.removeView(this.emptyView);
        }
        if (emptyView != null) {
            final ViewParent newEmptyViewParent = emptyView.getParent();
            if (newEmptyViewParent != null && newEmptyViewParent instanceof ViewGroup) {
                ((ViewGroup) newEmptyViewParent).removeView(emptyView);
            }
            listContainer.addView(emptyView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        }
        this.emptyView = emptyView;
        // The list shows or hides the empty view based on its adapter; passing null clears it.
        this.refreshableView.setEmptyView(emptyView);
    }

    /**
     * 设置加载更多
     */
    public final void setOnLoadMoreListener(PullToRefreshBase.OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public final void setUserScrollListener(AbsListView.OnScrollListener listener) {
        this.userScrollListener = listener;
    }

    @Override
    protected void wrapContent(Context ct, T contentView) {
        listContainer = new FrameLayout(ct);
        listContainer.addView(contentView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // A height of zero with weight 1 makes the container take whatever height the LinearLayout
        // has left after its other children.
        addView(listContainer, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, 0, 1.0f));
    }

    @Override
    protected boolean isReadyForPullStart() {
        return isFirstItemVisible();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return isLastItemVisible();
    }

    private boolean isFirstItemVisible() {
        // An empty list counts as being at the top. Otherwise the first row must be position 0 and
        // its top must be at or below the list's top, so a partly scrolled first row blocks the
        // pull.
        if (this.refreshableView.getCount() == 0) {
            return true;
        } else if (this.refreshableView.getFirstVisiblePosition() == 0) {

            final View firstVisibleChild = this.refreshableView.getChildAt(0);

            if (firstVisibleChild != null) {
                return firstVisibleChild.getTop() >= this.refreshableView.getTop();
            }
        }

        return false;
    }

    private boolean isLastItemVisible() {
        final int count = this.refreshableView.getCount();
        final int lastVisiblePosition = this.refreshableView.getLastVisiblePosition();

        if (count == 0) {
            return true;
        } else if (lastVisiblePosition == count - 1) {
            // getChildAt counts only the rows on screen, so the position is converted to a child
            // index. For example, rows 5 to 12 of a 13-row list give index 12-5=7.
            final int childIndex = lastVisiblePosition - this.refreshableView.getFirstVisiblePosition();
            final View lastVisibleChild = this.refreshableView.getChildAt(childIndex);
            if (lastVisibleChild != null) {
                return lastVisibleChild.getBottom() <= this.refreshableView.getBottom();
            }
        }

        return false;
    }

    public void refreshComplete() {
        if (Thread.currentThread().getId() == (Looper.getMainLooper().getThread().getId())) {
            onRefreshComplete();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    onRefreshComplete();
                }
            });
        }
    }

    @Override
    public abstract ContextMenu.ContextMenuInfo getContextMenuInfo();

}
