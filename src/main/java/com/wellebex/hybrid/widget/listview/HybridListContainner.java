/*
 * Shows a vertically paging list whose rows each have a second child that scrolls sideways, and
 * moves all of them together with one horizontal offset held in the DataAdapter. A horizontal drag
 * goes through the GestureDetector's onScroll, a horizontal fling on ACTION_UP starts the
 * Scroller, and computeScroll copies the animated x back into the adapter. After any offset
 * change, alignItem scrolls each row's second child, and the header's second child, to that
 * offset. onInterceptTouchEvent keeps a copy of the down event and buffers slow moves, so that
 * once it intercepts, onTouchEvent sees the down again before the moves. setAdapter accepts only a
 * DataAdapter, and the touch and scroll paths read dataAdapter, so an adapter must be set before
 * the first touch.
 */
package com.wellebex.hybrid.widget.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.lang.reflect.Field;
import java.util.ArrayList;

@SuppressLint("ClickableViewAccessibility")
public class HybridListContainner extends PaggingListView implements
        PaggingListView.OnPageMovedListener {

    /**
     * Holds the shared horizontal offset and its upper bound (getMaxLength); every scroll path
     * reads and writes the offset here.
     */
    private DataAdapter dataAdapter;
    LinearLayout titleLayout;
    int offset = 0;
    /**
     * Used only by onTouchEvent; it is obtained on the first event and recycled on ACTION_UP.
     */
    VelocityTracker velocityTracker;
    /**
     * Used only by onInterceptTouchEvent, and created together with mEventList; both are released
     * on ACTION_UP.
     */
    VelocityTracker mVelocityTracker;
    Scroller scroller;
    private GestureDetector mGestureDetector;
    /**
     * Set by onScroll and reset on ACTION_DOWN; on ACTION_UP it blocks the item click and the
     * context menu for a gesture that dragged sideways.
     */
    private boolean gestureScroll = false;
    /**
     * Set when onFling has already called movePrevious for this event, so the empty-list check on
     * ACTION_UP does not call it a second time.
     */
    private boolean isFling = false;
    private float contentTextSize;
    /**
     * Subtracted from getMaxLength to give the largest offset that drag and fling allow.
     */
    private int margin = 0;
    /**
     * Armed by a long press and cleared by any scroll or fling; createContextMenu reads it.
     */
    private boolean shouldShowContextMenu = false;
    /**
     * Checked by performItemClick; it is cleared when the gesture scrolled or flung.
     */
    private boolean needPerform = true;
    /**
     * Row under the finger at ACTION_DOWN, remembered so cancelSelect can clear its pressed state
     * later.
     */
    private View selectView;
    /**
     * Copies of ACTION_MOVE events that were too slow to intercept, kept so they can be replayed
     * once interception starts.
     */
    ArrayList<MotionEvent> mEventList;
    /**
     * Copy of the gesture's down event; while it is non-null, onTouchEvent replays it before any
     * other event.
     */
    MotionEvent mDownEvent;

    public HybridListContainner(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnPageMovedListener(this);
        this.contentTextSize = 18.0f;
        scroller = new Scroller(context);
        mGestureDetector = new GestureDetector(
                new GestureDetector.OnGestureListener() {

                    @Override
                    public void onShowPress(MotionEvent e) {

                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                            float distanceX, float distanceY) {
                        // distanceX is the previous x minus the current x, so dragging left raises
                        // the offset: offset 100 with distanceX 12 gives 112, and with
                        // getMaxLength 500 and margin 20 the result is capped at 480.
                        int offsetX = dataAdapter.getOffsetX();
                        shouldShowContextMenu = false;
                        // Scrolls that are mostly vertical return false and are left to the list.
                        if (Math.abs(distanceX) <= Math.abs(distanceY))
                            return false;

                        cancelSelect(e2);
                        int temp = offsetX + (int) distanceX;
                        // A result below zero is ignored rather than clamped: offset 5 with
                        // distanceX -10 gives -5, and the offset stays at 5.
                        if (temp < 0)
                            return true;
                        if (temp > dataAdapter.getMaxLength() - margin)
                            temp = dataAdapter.getMaxLength() - margin;

                        // Stops a running fling so that computeScroll does not overwrite the
                        // offset set below.
                        if (!scroller.isFinished()) {
                            scroller.abortAnimation();
                            dataAdapter.setOffsetX(scroller.getFinalX());
                            alignItem();
                        }

                        dataAdapter.setOffsetX(temp);
                        alignItem();
                        gestureScroll = true;
                        HybridListContainner.this.requestLayout();
                        HybridListContainner.this.invalidate();
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        // The menu shows only if no scroll or fling clears this flag before
                        // createContextMenu runs.
                        shouldShowContextMenu = true;
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2,
                                           float velocityX, float velocityY) {
                        // Only a fast downward swipe counts (|vy| over 200 px/s, |vx| under 200)
                        // while the first row is visible and scrollY is 0; the inherited
                        // scrollActionJug flag lets it call movePrevious once until that flag is
                        // reset.
                        if (getFirstVisiblePosition() == 0
                                && Math.abs(velocityY) > 200
                                && Math.abs(velocityX) < 200) {
                            if (velocityY > 0) {
                                if (getScrollY() == 0 && !scrollActionJug) {
                                    movePrevious();
                                    scrollActionJug = true;
                                    isFling = true;
                                }
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onDown(MotionEvent e) {
                        return false;
                    }
                });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!(adapter instanceof DataAdapter)) {
            throw new RuntimeException("must use DataAdapter");
        }
        this.dataAdapter = ((DataAdapter) adapter);
        this.dataAdapter.setTextSize(contentTextSize);
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        dataAdapter.setOffsetX(0);
        alignItem();
        super.setAdapter(adapter);
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    /**
     * Setting the field to null also means there is no pending down left to replay.
     */
    void clearDownEvent() {
        if (mDownEvent != null) {
            mDownEvent.recycle();
            mDownEvent = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
            mEventList = new ArrayList<>();
        }

        boolean result = false;
        mVelocityTracker.addMovement(ev);
        mVelocityTracker.computeCurrentVelocity(1000);
        float velocityX = mVelocityTracker.getXVelocity();
        float velocityY = mVelocityTracker.getYVelocity();
        System.out.println("velocityX  : " + velocityX + "  , velocityY : " + velocityY);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                for (int i = 0; i < mEventList.size(); i++) {
                    mEventList.get(i).recycle();
                }
                mEventList.clear();
                mEventList = null;
                // A down copy still held on ACTION_UP means onTouchEvent never ran for this
                // gesture, so the tap is left to the child and the copy is dropped; otherwise the
                // list takes the up event.
                if (mDownEvent != null) {
                    clearDownEvent();
                } else {
                    result = true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                mDownEvent = MotionEvent.obtain(ev);
                break;
            case MotionEvent.ACTION_MOVE:

                if (Math.abs(velocityX) > 150 || Math.abs(velocityY) > 150) {
                    result = true;
                    // replay the buffered slow moves before intercepting
                    for (int i = 0; i < mEventList.size(); i++) {
                        MotionEvent mv = mEventList.get(i);
                        // The first replayed move makes onTouchEvent replay the held down, so the
                        // list sees the down followed by the buffered moves.
                        onTouchEvent(mv);
                        mv.recycle();
                    }
                    mEventList.clear();
                } else
                    mEventList.add(MotionEvent.obtain(ev));
                break;
            case MotionEvent.ACTION_CANCEL:
            default:
                result = true;
                break;
        }
        return result;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            x = (x < 0 ? 0 : x);
            dataAdapter.setOffsetX(x);
            alignItem();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The down event is cleared before the recursive call so that the call does not replay it
        // again.
        if (mDownEvent != null && event.getAction() != MotionEvent.ACTION_DOWN) {
            MotionEvent backDownEvent = MotionEvent.obtain(mDownEvent);
            clearDownEvent();
            onTouchEvent(backDownEvent);
            backDownEvent.recycle();
        }

        System.out.println("onTouchEvent action is :" + event.getAction());
        // Reset before the detector runs, so only a fling from this same event can set it.
        isFling = false;
        boolean isHandled = true;
        boolean downOnEmpty = false;
        boolean isCancel = false;
        // True when the detector did not consume the event; only such events reach the list's own
        // handling below.
        boolean cancel = !mGestureDetector.onTouchEvent(event);
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                gestureScroll = false;
                needPerform = true;
                // A down that stops a running fling jumps to the fling's end and sets isCancel, so
                // it does not show a pressed row.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    dataAdapter.setOffsetX(scroller.getFinalX());
                    isCancel = true;
                }
                alignItem();
                int pointToPosition = pointToPosition((int) event.getX(), (int) event.getY());
                if (selectView == null) {
                    // pointToPosition returns -1 off the rows, and ViewGroup.getChildAt returns
                    // null for an index out of range, so selectView can stay null.
                    selectView = getChildAt(pointToPosition
                            - getFirstVisiblePosition());
                }
                if (dataAdapter.getCount() == 0) {
                    downOnEmpty = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                float velocityY = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (gestureScroll) {
                    shouldShowContextMenu = false;
                    needPerform = false;
                    isCancel = true;
                }
                // With no rows, a downward vertical swipe calls movePrevious here, unless onFling
                // already did so for this event.
                if (dataAdapter.getCount() == 0 && !isFling
                        && Math.abs(velocityY) > 200
                        && Math.abs(velocityX) < 200) {
                    if (velocityY > 0)
                        movePrevious();
                }

                // A mostly horizontal release faster than 50 px/s flings. For example, vx of -800
                // (finger moving left) gives a velocity of +800, and the offset grows, kept
                // between 0 and getMaxLength minus margin. The method returns before the list sees
                // the up event.
                if (Math.abs(velocityX) > 50
                        && Math.abs(velocityY) < Math.abs(velocityX)) {
                    scroller.fling(dataAdapter.getOffsetX(), 0, (int) (-velocityX), 0,
                            0, dataAdapter.getMaxLength() - margin, 0, 0);
                    shouldShowContextMenu = false;
                    HybridListContainner.this.postInvalidate();
                    needPerform = false;
                    return isHandled;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the finger moves, the held down event is no longer replayed, and pressed
                // state is cleared below.
                clearDownEvent();
                isCancel = true;
                break;
            default:
                break;
        }

        // the list only handles events the gesture detector did not consume
        if (dataAdapter.getCount() == 0 || !cancel)
            isHandled = downOnEmpty;
        else {
            try {
                // An exception from the list's own handling is printed and replaced by
                // downOnEmpty.
                isHandled = super.onTouchEvent(event);
            } catch (Exception e) {
                isHandled = downOnEmpty;
                e.printStackTrace();
            }
        }

        // Runs after the list's handling so that any pressed state it set is undone.
        if (isCancel) {
            cancelSelect(event);
        }
        return isHandled;
    }

    public void setContentPadding(int top, int bottom, int left, int right) {
        // Rows that already exist get the padding now; the adapter keeps the values for rows it
        // builds later. The arguments are reordered to fit setPadding(left, top, right, bottom).
        for (int i = 0; i < this.getChildCount(); i++) {
            ((ViewGroup) (this.getChildAt(i))).setPadding(left, top, right,
                    bottom);
        }
        dataAdapter.setPadding(top, bottom, left, right);
        dataAdapter.setWidthPadding(left + right);
    }

    private void alignItem() {
        // Each row must be a ViewGroup with at least two children; its child at index 1 is
        // scrolled to the offset.
        boolean isSourll = false;
        for (int i = 0; i < this.getChildCount(); i++) {
            if (((ViewGroup) (this.getChildAt(i))).getChildAt(1).getScrollX() != dataAdapter
                    .getOffsetX())
                isSourll = true;
            ((ViewGroup) (this.getChildAt(i))).getChildAt(1).scrollTo(
                    dataAdapter.getOffsetX(), 0);
        }
        // The header follows only when some row actually moved, or when there are no rows, so that
        // an empty list still scrolls its header.
        if ((isSourll || dataAdapter.getCount() == 0) && titleLayout != null) {
            if (titleLayout.getChildAt(1) instanceof ViewGroup)
                ((ViewGroup) (titleLayout.getChildAt(1))).scrollTo(
                        dataAdapter.getOffsetX(), 0);
        }
        this.postInvalidate();
    }

    @SuppressLint("WrongCall")
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Gives the adapter the width from each layout pass.
        if (dataAdapter != null)
            dataAdapter.setWidth(this.getMeasuredWidth());
    }

    @Override
    public void movePrevious() {

    }

    @Override
    public void moveNext() {

    }

    @Override
    public void createContextMenu(ContextMenu menu) {
        // A menu opens only after a long press that no scroll or fling followed.
        if (shouldShowContextMenu) {
            super.createContextMenu(menu);
        }
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        // Clicks are dropped after the gesture scrolled sideways or flung.
        if (needPerform)
            return super.performItemClick(view, position, id);
        else
            return false;
    }

    public void setTitle(LinearLayout title) {
        // alignItem scrolls this layout's second child together with the rows.
        this.titleLayout = title;
    }

    private void cancelSelect(MotionEvent event) {
        // Clears pressed and selected state on the list, on the row under the event, on the
        // selected view and on the row remembered at down.
        setPressed(false);
        setSelected(false);
        int pointToPosition = pointToPosition((int) event.getX(),
                (int) event.getY());
        View selectedView = getSelectedView();
        View pointToPositionView = getChildAt(pointToPosition
                - getFirstVisiblePosition());
        if (pointToPositionView != null) {
            pointToPositionView.setPressed(false);
            pointToPositionView.setSelected(false);
        }
        if (selectedView != null) {
            selectedView.setSelected(false);
            selectedView.setPressed(false);
        }
        if (selectView != null) {
            selectView.setPressed(false);
            selectView.setSelected(false);
            selectView = null;
        }

        // 获取私有变量mPendingCheckForTap，
        try {
            // Removing the list's pending tap check keeps a drag from later showing a row as
            // pressed; any reflection failure is only printed, and the check stays queued.
            Field fied = AbsListView.class
                    .getDeclaredField("mPendingCheckForTap");
            fied.setAccessible(true);
            Runnable run = (Runnable) (fied.get(this));
            if (run != null)
                removeCallbacks(run);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

}
