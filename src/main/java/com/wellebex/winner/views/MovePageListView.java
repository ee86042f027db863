/*
 * Reports a reached edge when scrolling stops or flings while the first or last row is showing and
 * that edge child sits at the same screen y as when the touch scroll began. A touch listener sets
 * bottomMode from the drag direction. On TOUCH_SCROLL the scroll listener stores the screen y of
 * the last child (bottom mode) or the first child, and on IDLE or FLING it compares again.
 * pageTriggered, cleared by every move or release, stops repeat reports. The visible range is also
 * reported whenever scrolling goes idle.
 */
package com.wellebex.winner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class MovePageListView extends ListView {
	protected PageScrollListener pageListener;
	protected short scrollThreshold = 20;

	private int touchDownY = 0;

	/**
	 * Screen y of the last child when the latest touch scroll began; an unchanged value later
	 * means the list did not move.
	 */
	private int bottomItemY;

	int topItemY;

	private boolean bottomMode;

	/**
	 * Package-visible so that subclasses in this package can mark an edge event as already fired.
	 */
	boolean pageTriggered = false;
	
	public interface PageScrollListener {
		public abstract void onReachTop();

		public abstract void onReachBottom();

		public abstract void onVisibleRangeChanged(int i, int j);
	}

	private OnTouchListener touchListener = new OnTouchListener() {
		public boolean onTouch(View view, MotionEvent event) {
			switch (event.getAction()) {
			// A finger above its press point pushes content toward the end, so bottom mode checks
			// the last row; otherwise the first row is checked.
			case MotionEvent.ACTION_UP:
				if (event.getY() < touchDownY)
					bottomMode = true;
				else
					bottomMode = false;
				pageTriggered = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getY() < touchDownY)
					bottomMode = true;
				else
					bottomMode = false;
				pageTriggered = false;
				break;
			case MotionEvent.ACTION_DOWN:
				touchDownY = (int) event.getY();
				break;
			}
			return false;
		}
	};

	private OnKeyListener keyListener = new OnKeyListener() {

		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// No key is handled and false is always returned, so key handling stays with the list.
			if (event.getRepeatCount() == 0
					&& event.getAction() != KeyEvent.ACTION_UP) {
				switch (keyCode) {
				default:
					break;
				}
			}
			return false;
		}
	};

	protected OnScrollListener scrollListener = new OnScrollListener() {

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (view == null)
				return;
			switch (scrollState) {
			// 当不滚动时
			case OnScrollListener.SCROLL_STATE_IDLE:
				// When scrolling goes idle, the first and last visible positions are reported
				// before the edge check.
				if (pageListener != null)
					pageListener.onVisibleRangeChanged(
							MovePageListView.this.getFirstVisiblePosition(),
							MovePageListView.this.getLastVisiblePosition());
				int firstIndex = 0;
				int topItemY_ = 0;
				int lastIndex = 0;
				int bottomItemY_ = 0;
				int[] locationOnScreen = new int[2];
				if (bottomMode) {
					lastIndex = view.getChildCount() - 1;
					if (view.getChildAt(lastIndex) != null)
						view.getChildAt(lastIndex).getLocationOnScreen(
								locationOnScreen);
					bottomItemY_ = locationOnScreen[1];
					// Example: the last child was at screen y 1500 when the drag began. If the
					// list was already at its end, it is still at 1500 and the last item is
					// visible, so onReachBottom fires; any movement changes the y and nothing
					// fires. With no child, the array stays zero.
					if (view.getCount() - 1 == view
							.getLastVisiblePosition()
							&& bottomItemY_ == bottomItemY
							&& !pageTriggered) {
						pageTriggered=true;
						if (pageListener != null) {
							pageListener.onReachBottom();
						}
					}
				} else {
					firstIndex = 0;
					if (view.getChildAt(firstIndex) != null)
						view.getChildAt(firstIndex).getLocationOnScreen(
								locationOnScreen);
					topItemY_ = locationOnScreen[1];
					if (view.getFirstVisiblePosition() == 0
							&& topItemY_ == topItemY&&!pageTriggered) {
						pageTriggered=true;
						if (pageListener != null) {
							pageListener.onReachTop();
						}
					}
				}

				break;
			// 开始滚动时
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				firstIndex = 0;
				topItemY_ = 0;
				lastIndex = 0;
				bottomItemY_ = 0;
				locationOnScreen = new int[] { Integer.MAX_VALUE, Integer.MAX_VALUE };
				if (bottomMode) {
					// Only the edge for the current direction is recorded; the other stored y
					// keeps its old value.
					lastIndex = view.getChildCount() - 1;
					if (view.getChildAt(lastIndex) != null){
						view.getChildAt(lastIndex).getLocationOnScreen(
								locationOnScreen);
					bottomItemY_ = locationOnScreen[1];
					bottomItemY = bottomItemY_;
					}
				} else {
					firstIndex = 0;
					if (view.getChildAt(firstIndex) != null){
						view.getChildAt(firstIndex).getLocationOnScreen(
								locationOnScreen);
					topItemY_ = locationOnScreen[1];
					topItemY = topItemY_;
					}
				}

				break;
			// 正在滚动时
			case OnScrollListener.SCROLL_STATE_FLING:
				// A fling runs the same edge test as idle.
				locationOnScreen = new int[2];
				if (bottomMode) {
					lastIndex = view.getChildCount() - 1;
					if (view.getChildAt(lastIndex) != null)
						view.getChildAt(lastIndex).getLocationOnScreen(
								locationOnScreen);
					bottomItemY_ = locationOnScreen[1];
					if (view.getCount() - 1 == view
							.getLastVisiblePosition()
							&& bottomItemY_ == bottomItemY
							&& !pageTriggered) {
						pageTriggered=true;
						if (pageListener != null) {
							pageListener.onReachBottom();
						}
					}
				} else {
					firstIndex = 0;
					if (view.getChildAt(firstIndex) != null)
						view.getChildAt(firstIndex).getLocationOnScreen(
								locationOnScreen);
					topItemY_ = locationOnScreen[1];
					if (view.getFirstVisiblePosition() == 0
							&& topItemY_ == topItemY&&!pageTriggered) {
						pageTriggered=true;
						if (pageListener != null) {
							pageListener.onReachTop();
						}
					}
				}

				break;
			}
		}
	};

	public MovePageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(this.touchListener);
		setOnKeyListener(this.keyListener);
		setOnScrollListener(this.scrollListener);
		// Bottom mode is the default until the first move or release sets it from the drag
		// direction.
		enableBottomMode();
	}

	public MovePageListView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnTouchListener(this.touchListener);
		setOnKeyListener(this.keyListener);
		setOnScrollListener(this.scrollListener);
		enableBottomMode();
	}

	public MovePageListView(Context context) {
		super(context);
		setOnTouchListener(this.touchListener);
		setOnKeyListener(this.keyListener);
		setOnScrollListener(this.scrollListener);
		enableBottomMode();
	}

	public boolean getBottomMode() {
		return bottomMode;
	}

	protected void enableBottomMode() {
		bottomMode = true;
	}

	public void setPageListener(PageScrollListener listener) {
		pageListener = listener;
	}
}
