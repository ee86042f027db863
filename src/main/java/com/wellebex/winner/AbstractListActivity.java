/*
 * Binds the ListView with id android.R.id.list to a ListAdapter, forwards item clicks to
 * onListItemClick, and turns gestures at either end of the list into page requests. A touch
 * listener, a key listener and a scroll listener share the direction flag addNextPage, the
 * one-request-per-gesture latch hasPaged, and the data offset firstIndex. Each one decides the
 * direction, works out a start offset in begin, and calls onLastListItemDisplayed or
 * onFirstListItemDisplayed, which subclasses override to load data. At a data edge it calls
 * showChangePageToast instead. onContentChanged must run before the list is used, and it installs
 * only the scroll listener; the touch and key listeners are only handed out by their getters.
 */
package com.wellebex.winner;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.wellebex.winner.adapter.StockListAdapter;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.views.MyStockView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动翻页的ListActivity：当isSupportAutogrow()返回true时，
 * 设定滚动到列表首尾的动作来加载上一页或下一页的数据
 */
public abstract class AbstractListActivity extends AbstractActivity {

    protected short CACHE_PAGE_SIZE = 5;

    /**
     * 一次请求的数量
     */
    protected short PAGE_SIZE = 20;

    protected static final int RESET_UPDATE_TIME = 10000;

    /**
     * Offset of the first loaded item within the whole data set. requestNewPageIfNecessary moves
     * it to begin when it issues a request; the key listener reads it but never changes it.
     */
    protected int firstIndex = 0;
    /**
     * Direction of the latest gesture: true means toward the next page (finger moved up, or
     * DPAD_DOWN), false means toward the previous page.
     */
    protected boolean addNextPage = true;

    /**
     * Reset to 0 by the touch listener on ACTION_UP when that gesture triggered a page request.
     */
    protected int selectionPosition = 0;
    protected int focusPosition = -1;

    /**
     * 是否还有下一页的标识
     */
    protected boolean hasNextPage = true;

    /**
     * Kept so onContentChanged can reattach it to a newly found ListView; getListAdapter hides it
     * while no list is bound.
     */
    protected ListAdapter mAdapter;
    // ListView适配器
    protected StockListAdapter<MyStockView> msla;
    protected ListView mList;
    /**
     * Bound to the thread that creates the activity; it carries the focus request and the toast
     * cooldown reset.
     */
    private Handler mHandler = new Handler();
    /**
     * False until the first onContentChanged finishes, so the adapter is reapplied only when
     * content is replaced later.
     */
    private boolean mFinishedStart = false;

    protected List<Stock> mStocks = new ArrayList<Stock>();

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        ensureList();
        super.onRestoreInstanceState(state);
    }

    /**
     * Run through mHandler rather than inline, so focusableViewAvailable is called after the
     * current message, once the new content is in place.
     */
    private Runnable mRequestFocus = new Runnable() {
        @Override
        public void run() {
            if (mList != null) {
                mList.focusableViewAvailable(mList);
            }
        }
    };

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View emptyView = findViewById(android.R.id.empty);
        // Content without a ListView of this id fails here with a RuntimeException, so the rest of
        // the method runs with a bound list.
        mList = (ListView) findViewById(android.R.id.list);
        if (mList == null) {
            throw new RuntimeException(
                    "Your content must have a ListView or a HListView whose id attribute is "
                            + "'android.R.id.list' or 'R.id.HList'");
        }
        // The ListView shows this view in place of itself while its adapter is empty.
        if (emptyView != null && mList != null) {
            mList.setEmptyView(emptyView);
        }
        if (mList != null) {
            mList.setOnItemClickListener(mOnClickListener);
        }

        // 需要自动翻页时
        if (isSupportAutogrow()) {
            if (mList != null)
                mList.setOnScrollListener(getOnScrollListener());
        }

        // On a repeated onContentChanged (content set again), the fresh ListView gets the adapter
        // that was given to the previous one.
        if (mFinishedStart && mList != null) {
            setListAdapter(mAdapter);
        }
        mHandler.post(mRequestFocus);
        mFinishedStart = true;
    }

    /**
     * Provide the adapter for the list view.
     */
    public void setListAdapter(ListAdapter adapter) {
        // Must be called after onContentChanged has found mList, or mList.setAdapter throws
        // NullPointerException; the lock keeps mAdapter and the list's adapter changing together.
        synchronized (this) {
            ensureList();
            mAdapter = adapter;
            mList.setAdapter(adapter);
        }
    }

    /**
     * This method will be called when an item in the list is selected. Subclasses
     * should override. Subclasses can call
     * getListView().getItemAtPosition(position) if they need to access the data
     * associated with the selected item.
     *
     * @param l        The ListView where the click happened
     * @param v        The view that was clicked within the ListView
     * @param position The position of the view in the list
     * @param id       The row id of the item that was clicked
     */
    protected void onListItemClick(ListView l, View v, int position, long id) {
    }

    @SuppressWarnings("unused")
    private void ensureList() {
        if (mList != null)
            return;
    }

    /**
     * Set the currently selected list item to the specified position with the
     * adapter's data
     *
     * @param position
     */
    public void setSelection(int position) {
        if (mList != null)
            mList.setSelection(position);
    }

    /**
     * Get the ListActivity's ListView widget.
     */
    public ListView getListView() {
        ensureList();
        return mList;
    }

    /**
     * Get the ListActivity's adapter.
     */
    public Adapter getListAdapter() {
        // Returns null until onContentChanged has bound the list, even if an adapter was stored.
        return mList != null ? mAdapter : null;
    }

    private OnItemClickListener mOnClickListener = new OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v, int position,
                                long id) {
            // The cast holds because this listener is registered only on mList.
            onListItemClick((ListView) parent, v, position, id);
        }
    };

    /** 触摸屏幕的y坐标 */
    private int touchY = 0;

    /** 是否已经翻页 */
    private boolean hasPaged = false;

    /**
     * Start offset passed to the paging hooks; it is computed through short casts, so offsets
     * outside the short range wrap around.
     */
    private short begin = 0;
    private OnTouchListener mTouchListener;

    /**
     * One lazily created listener is returned, so lastChildTop survives across gestures; the
     * caller has to register it on the list itself.
     */
    protected OnTouchListener getOnTouchListener() {
        if (mTouchListener == null)
            mTouchListener = new OnTouchListener() {
                // Set on the first move in which the second-to-last visible child exists, and
                // never reset afterwards, so later moves compare against that first reading.
                int lastChildTop = -1;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            touchY = (int) event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            final ListView lv = getListView();
                            int count = lv.getCount();
                            int lastPosition = lv.getLastVisiblePosition();
                            int firstPosition = lv.getFirstVisiblePosition();
                            final int childCount = lv.getChildCount();
                            // A finger above its ACTION_DOWN point pulls the content toward the
                            // end: down at y=400 and a move to y=350 give true.
                            addNextPage = (event.getY() < touchY);

                            // When every item already fits on screen (child count equals item
                            // count), touch gestures never request a page.
                            if (childCount != count) {

                                // The index lastPosition - firstPosition - 1 selects the
                                // second-to-last visible child: first=10 and last=17 give child 6.
                                if (lastChildTop == -1 && lv.getChildAt(lastPosition - firstPosition - 1) != null) {
                                    lastChildTop = lv.getChildAt(lastPosition - firstPosition - 1).getTop();
                                }

                                // Previous page: the first child has been dragged more than 50 px
                                // below the list's top edge, with no request made yet in this
                                // gesture.
                                if (!addNextPage && lv.getChildAt(0) != null
                                        && lv.getChildAt(0).getTop() > 50
                                        && !hasPaged) {
                                    // Latches so a gesture makes at most one request; in this
                                    // class only ACTION_UP clears it, which also gates the scroll
                                    // listener's requests.
                                    hasPaged = true;
                                    requestNewPageIfNecessary(firstPosition, lastPosition, childCount, count);
                                } else if (addNextPage && count - 1 == lastPosition
                                        && lv.getChildAt(lastPosition - firstPosition) != null
                                        && lv.getChildAt(lastPosition - firstPosition).getTop() < lastChildTop
                                        && !hasPaged) {
                                    // Next page: the last item is visible and the last child's top
                                    // has moved above the recorded lastChildTop.
                                    hasPaged = true;
                                    requestNewPageIfNecessary(firstPosition, lastPosition, childCount, count);
                                }
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            // The latch is cleared after the check, so a gesture that paged leaves
                            // selectionPosition at 0.
                            if (hasPaged)
                                selectionPosition = 0;
                            hasPaged = false;
                            addNextPage = event.getY() < touchY;
                            break;
                    }

                    // Returning false leaves the event to the ListView, so normal scrolling
                    // continues.
                    return false;
                }
            };
        return mTouchListener;
    }

    protected OnKeyListener mKeyListener;

    /**
     * 重写按钮事件
     */
    protected OnKeyListener getOnKeyListener() {
        // Lazily created once and never attached here; the caller registers it.
        if (mKeyListener == null)
            mKeyListener = new OnKeyListener() {
                private int childCount = 0;
                private int count = 0;
                private int selectedPosition = 0;

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean show = false;
                    // Only the first press counts: key-repeat events and key-up events are
                    // ignored.
                    if (event.getRepeatCount() == 0
                            && event.getAction() != KeyEvent.ACTION_UP) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_UP:
                                childCount = getListView().getChildCount();
                                selectedPosition = getListView()
                                        .getSelectedItemPosition();
                                addNextPage = false;
                                if (selectedPosition == 0) {
                                    if (firstIndex == 0) {
                                        showChangePageToast(addNextPage);
                                    } else {
                                        // Steps back one page: firstIndex 30 gives begin 10 and a
                                        // call to onFirstListItemDisplayed(10, …); firstIndex 10
                                        // gives -10, which is clamped to 0, and no request or
                                        // toast follows. firstIndex itself is left as it was.
                                        begin = (short) (firstIndex - PAGE_SIZE);
                                        if (begin < 0) {
                                            begin = 0;
                                        } else {
                                            onFirstListItemDisplayed(begin, childCount);
                                        }
                                    }
                                }

                                break;
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                childCount = getListView().getChildCount();
                                count = getListView().getCount();
                                addNextPage = true;

                                selectedPosition = getListView()
                                        .getSelectedItemPosition();
                                // Pages only when the last row is selected. If firstIndex + count
                                // equals getScNumber(), the end is shown; otherwise the next start
                                // is firstIndex + count, e.g. 0 + 20 = 20.
                                if (selectedPosition == (count - 1)) {
                                    if ((firstIndex + count) == getScNumber()) {
                                        show = true;
                                        showChangePageToast(addNextPage);
                                    } else {
                                        begin = (short) (firstIndex + count);
                                        onLastListItemDisplayed(begin, childCount);
                                    }
                                }

                                break;
                            default:
                                break;
                        }
                    }
                    // True only in the last-page case, so only that key press is consumed and the
                    // list ignores it.
                    return show;
                }
            };
        return mKeyListener;
    }

    /**
     * Total used by the key listener's end test; at 0, the last-page branch is taken only when
     * firstIndex + count is 0.
     */
    protected int getScNumber() {
        return 0;
    }

    protected OnScrollListener mScrollListener;

    /**
     * 根据滚动条的滚动状态进行判断
     */
    protected OnScrollListener getOnScrollListener() {
        // Created lazily and installed by onContentChanged when isSupportAutogrow() is true.
        if (mScrollListener == null) {
            mScrollListener = new OnScrollListener() {
                private int lastTop;
                /**
                 * 当前第一项的标号
                 */
                private int firstVisible = 0;
                /**
                 * 当前屏幕中的item数量
                 */
                private int childCount = 0;
                /**
                 * 当前最后一项的标号
                 */
                @SuppressWarnings("unused")
                private int lastVisible = 0;
                /**
                 * 已经加载的数量
                 */
                private int count = 0;

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    int[] f = new int[2];
                    View v = view.getChildAt(firstVisibleItem
                            + visibleItemCount - 1);
                    if (v != null) {
                        v.getLocationInWindow(f);
                    }
                }

                @Override
                public void onScrollStateChanged(AbsListView view,
                                                 int scrollState) {

                    if (view == null) {
                        return;
                    }

                    switch (scrollState) {
                        // 当屏幕停止滚动时
                        case OnScrollListener.SCROLL_STATE_IDLE:
                            firstVisible = view.getFirstVisiblePosition();
                            lastVisible = view.getLastVisiblePosition();
                            childCount = view.getChildCount();

                            count = view.getCount();

                            // Left at {0, 0} when the edge child is missing, so the comparison
                            // with lastTop uses 0.
                            int top[] = new int[2];
                            if (addNextPage) {
                                if (view.getChildAt(childCount - 1) != null)
                                    view.getChildAt(childCount - 1)
                                            .getLocationOnScreen(top);
                            } else {
                                if (view.getChildAt(0) != null)
                                    view.getChildAt(0).getLocationOnScreen(top);
                            }
                            // Equal screen y at rest and at the start of the drag means the edge
                            // child did not move, so the list was already at that end and could
                            // not scroll further.
                            if (top[1] == lastTop) {
                                if (firstVisible == 0 && !addNextPage && !hasPaged) {
                                    hasPaged = true;
                                    requestNewPageIfNecessary(firstVisible, lastVisible, childCount, count);
                                } else if (lastVisible == count - 1 && addNextPage && !hasPaged) {
                                    hasPaged = true;
                                    requestNewPageIfNecessary(firstVisible, lastVisible, childCount, count);
                                }
                            }
                            break;
                        // 正在滚动时
                        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            firstVisible = view.getFirstVisiblePosition();
                            lastVisible = view.getLastVisiblePosition();
                            childCount = view.getChildCount();
                            count = view.getCount();

                            // Starts at MAX_VALUE so a missing edge child leaves a value that a
                            // later real position will not match.
                            int _top[] = new int[]{Integer.MAX_VALUE, Integer.MAX_VALUE};
                            try {
                                if (addNextPage && childCount >= 1) {
                                    if (view.getChildAt(childCount - 1) != null)
                                        view.getChildAt(childCount - 1)
                                                .getLocationOnScreen(_top);
                                } else {
                                    if (view.getChildAt(0) != null)
                                        view.getChildAt(0).getLocationOnScreen(_top);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Records where the edge child sat when the drag began, for the IDLE
                            // and FLING comparisons.
                            lastTop = _top[1];
                            break;

                        // 当用户由于之前划动屏幕并抬起手指，屏幕产生惯性滑动时
                        case OnScrollListener.SCROLL_STATE_FLING:

                            firstVisible = view.getFirstVisiblePosition();
                            lastVisible = view.getLastVisiblePosition();
                            childCount = view.getChildCount();
                            count = view.getCount();

                            int s[] = new int[2];
                            if (addNextPage) {
                                if (view.getChildAt(childCount - 1) != null)
                                    view.getChildAt(childCount - 1)
                                            .getLocationOnScreen(s);
                            } else {
                                if (view.getChildAt(0) != null)
                                    view.getChildAt(0).getLocationOnScreen(s);
                            }
                            // Same end test as in IDLE, applied when a fling starts: no movement
                            // of the edge child since the drag began means the list is at its end.
                            if (s[1] == lastTop) {
                                if (firstVisible == 0 && !addNextPage && !hasPaged) {
                                    hasPaged = true;
                                    requestNewPageIfNecessary(firstVisible, lastVisible, childCount, count);
                                } else if (lastVisible == count - 1 && addNextPage && !hasPaged) {
                                    hasPaged = true;
                                    requestNewPageIfNecessary(firstVisible, lastVisible, childCount, count);
                                }
                            }
                            break;
                    }
                }
            };
        }
        return mScrollListener;
    }

    /**
     * 判断是否需要显示下一页
     *
     * @param firstVisible
     * @param lastVisible
     * @param childCount
     * @param count
     */
    private void requestNewPageIfNecessary(int firstVisible, int lastVisible,
                                           int childCount, int count) {
        // Next page: with firstIndex 0 and count 20, begin becomes 19, onLastListItemDisplayed(19,
        // …) runs, and firstIndex becomes 19.
        if (addNextPage) {
            if (hasNextPage) {
                if (lastVisible == count - 1) {
                    begin = (short) (firstIndex + count - 1);
                    onLastListItemDisplayed(begin, childCount);
                    firstIndex = begin;
                }
            } else {
                if (lastVisible == count - 1) {
                    // hasNextPage is false here, so true is passed and the last-page message
                    // shows.
                    showChangePageToast(hasNextPage ? false : true);
                }
            }
        } else {
            if (firstVisible == 0) {
                // Previous page: firstIndex 38 gives begin 38 + 2 - 20 = 20. firstIndex 10 gives
                // -8, which is clamped to 0 and shows the first-page message instead of calling
                // the hook.
                begin = (short) (firstIndex + 2 - PAGE_SIZE);
                if (begin < 0) {
                    begin = 0;
                    showChangePageToast(addNextPage);
                } else {
                    onFirstListItemDisplayed(begin, childCount);
                    firstIndex = begin;
                }
            }
        }

        // firstIndex changes only when a page was requested.
    }

    /** 当最后一条列表显示时 */
    protected void onLastListItemDisplayed(short start, int childCount) {
    }

    /** 当第一条列表显示时 */
    protected void onFirstListItemDisplayed(short start, int childCount) {
    }

    /**
     * 隐藏数据更新指示条
     */
    protected void hideUpdateView() {
        // Does nothing while msla has not been set.
        if (msla != null) {
            msla.setNavigationShown(false);
        }
    }

    /**
     * 是否支持自动多页
     *
     * @return
     */
    protected boolean isSupportAutogrow() {
        // Returning false keeps onContentChanged from installing the scroll listener; touch and
        // key paging are unaffected.
        return true;
    }

    /**
     * Cooldown flag: false for 3000 ms after a toast is shown.
     */
    private boolean canShowToast = true;

    /**
     * Shows at most one toast per 3000 ms; calls during the cooldown are dropped. A delayed
     * runnable on mHandler clears the cooldown. true selects the last-page message, false the
     * first-page message.
     */
    protected void showChangePageToast(final boolean isLastPage) {
        if (canShowToast) {
            canShowToast = false;
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    canShowToast = true;
                }
            }, 3000);
            if (isLastPage) {
                WinnerUtils.showToast("已经是最后一页了");
            } else {
                WinnerUtils.showToast("已经是第一页了");
            }
        }
    }
}
