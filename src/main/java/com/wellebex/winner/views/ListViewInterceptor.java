/*
 * A ListView that lets the user drag a row by its drag handle to a new position. On a press inside
 * the handle's horizontal bounds, onInterceptTouchEvent copies the row into a bitmap, and
 * startDrag shows that bitmap in a floating ImageView added to the WindowManager. onTouchEvent
 * then moves the floating view with the finger, works out which row is under it and reports each
 * change to the PositionChangeListener. It also autoscrolls when the finger nears the top or
 * bottom third. On release it removes the floating view and passes the start and end positions to
 * the ItemDropListener. A non-null dragView marks an active drag, and nothing happens unless a
 * drop listener is set.
 */
package com.wellebex.winner.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.wellebex.hsnet.maidanbao.R;

public class ListViewInterceptor extends ListView {
	private static final String TAG = "ListViewInterceptor";
	private ItemDropListener dropListener;
	private PositionChangeListener positionListener;
	private ImageView dragView;
	private WindowManager windowManager;
	private WindowManager.LayoutParams dragLayoutParams;
	/**
	 * Shared scratch rectangle: it holds the handle bounds on press, the floating view's drawing
	 * rect on release, and each child's hit rect in getChildPositionAt.
	 */
	private Rect hitRect = new Rect();
	private Bitmap dragBitmap;
	private ViewGroup dragItemView;
	private int dragPosition;// --- where the item was dragged from
	private int targetPosition;// --- the resolved location being hovered over
	private int previousPosition;
	private int scrollDelta = 0;
	private int hitOffset = 32;// --- added to the drag point when looking up the drop position
	private int itemHeight = 64;
	private int extraHeight = 128;
	private int grabOffsetY;// --- y where the screen was touched minus the
							// selected row's top
	private int screenOffsetY;// --- diff between screen top and parent view
								// top
	private int listHeight;
	/**
	 * Y thresholds in list coordinates: above bottomScrollZone the list scrolls down, below
	 * topScrollZone it scrolls up.
	 */
	private int topScrollZone;
	private int bottomScrollZone;
	/**
	 * Density-scaled touch slop, used to keep the first scroll zones at least this far from the
	 * initial touch.
	 */
	private final int touchSlop;

	public ListViewInterceptor(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ListViewInterceptor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {// --- starts a drag when the
																// drag handle of a row is pressed
		if (dropListener != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				int x = (int) event.getX();
				int y = (int) event.getY();
				// pointToPosition gives an adapter position; subtracting the first visible
				// position turns it into a child index.
				int touchedPosition = pointToPosition(x, y);
				if (touchedPosition != AdapterView.INVALID_POSITION) {
					dragItemView = (ViewGroup) getChildAt(touchedPosition - getFirstVisiblePosition());
					grabOffsetY = y - dragItemView.getTop();
					// rawY minus local y is the offset from the screen top to this list's top,
					// used to place the overlay window in screen coordinates.
					screenOffsetY = ((int) event.getRawY()) - y;
					View dragHandle = dragItemView.findViewById(R.id.item_edit_dragId);
					if(dragHandle.getVisibility()!=View.VISIBLE){
						return super.onInterceptTouchEvent(event);
					}
					hitRect.left = dragHandle.getLeft();
					hitRect.right = dragHandle.getRight();
					hitRect.top = dragHandle.getTop();
					hitRect.bottom = dragHandle.getBottom();

					// Only the handle's left and right edges are compared, so a press at any
					// height within the handle's column starts a drag.
					if (hitRect.left < x && x < hitRect.right) {
						// The drawing cache belongs to the row, so a separate bitmap is copied;
						// stopDrag recycles that copy.
						dragItemView.setDrawingCacheEnabled(true);// --- Create
																	// a copy
																	// of the
																	// drawing
																	// cache
						Bitmap bitmap = Bitmap.createBitmap(dragItemView.getDrawingCache());
						startDrag(bitmap, y);
						dragPosition = touchedPosition;
						targetPosition = dragPosition;
						previousPosition = dragPosition;
						listHeight = getHeight();
						int touchSlop = this.touchSlop;
						// Example: height 900, touch y 100, slop 16 gives topScrollZone min(84,
						// 300) = 84 and bottomScrollZone max(116, 600) = 600. A drag that starts
						// near an edge does not scroll at once.
						topScrollZone = Math.min(y - touchSlop, listHeight / 3);
						bottomScrollZone = Math.max(y + touchSlop, listHeight * 2 / 3);
						// The event is not intercepted here; while dragView is set, onTouchEvent
						// consumes every later event and drives the drag.
						return false;
					}
					dragView = null;
				}
				break;
			}
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if ((dropListener != null) && (dragView != null)) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				Rect r = hitRect;
				dragView.getDrawingRect(r);
				// The overlay is removed and its bitmap recycled before the listener runs; the
				// drop is reported only when the target lies in [0, getCount()).
				stopDrag();
				if (dropListener != null && targetPosition >= 0 && targetPosition < getCount()) {
					dropListener.onItemDropped(dragPosition, targetPosition);
				}
				break;
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				int x = (int) event.getX();
				int y = (int) event.getY();
				updateDragView(x, y);
				// getDropPosition returns -1 when no visible child holds the probe point, which
				// skips the position update and autoscroll.
				int itemnum = getDropPosition(y);
				if (itemnum >= 0) {
					// On ACTION_DOWN the listener is notified even if the hovered row is
					// unchanged, so it receives the starting position.
					boolean flag = (action == MotionEvent.ACTION_DOWN) || (itemnum != targetPosition);// ---
																										// save
																										// the
																										// current
																										// dragged
																										// over
																										// location
					if (flag) {
						targetPosition = itemnum;
						notifyPositionChanged();
					}
					updateScrollZones(y);
					int listpos = 0;// // now autoscroll if list is near its
									// limits //
					if (y > bottomScrollZone) {
						// Example with listHeight 900 and bottomScrollZone 600: y above 750
						// scrolls 16 px per event, and y from 601 to 750 scrolls 4 px. The top
						// zone mirrors this around topScrollZone / 2.
						listpos = (y > (bottomScrollZone + listHeight) / 2 ? 16 : 4);
					} else if (y < topScrollZone) {
						listpos = (y < (topScrollZone / 2) ? -16 : -4);
					}
					if (listpos != 0) {
						// The row at mid-height is the anchor; if that point falls on a divider, a
						// point lower by the divider height plus 64 px is tried.
						int n = pointToPosition(0, listHeight / 2);
						if (n != INVALID_POSITION) {
						} else {
							n = pointToPosition(0, listHeight / 2 + getDividerHeight() + 64);
						}
						View view = getChildAt(n - getFirstVisiblePosition());
						if (view != null) {
							int top = view.getTop();
							// Setting the anchor row's top listpos pixels higher or lower scrolls
							// the content by that amount.
							setSelectionFromTop(n, top - listpos);
						}
					}
				}
				return (true);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void startDrag(Bitmap bm, int y) {
		stopDrag();
		dragLayoutParams = new WindowManager.LayoutParams();
		dragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		// Touch y minus grabOffsetY is the row's top inside the list, and adding screenOffsetY
		// turns it into a screen y, so the grabbed point stays under the finger.
		dragLayoutParams.y = y - grabOffsetY + screenOffsetY;
		dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// Because the window is not touchable or focusable, touches keep reaching the list
		// underneath.
		dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		dragLayoutParams.format = PixelFormat.TRANSLUCENT;
		dragLayoutParams.windowAnimations = 0;
		dragLayoutParams.alpha = 1.0f;
		ImageView imageview = new ImageView(getContext());
		imageview.setBackgroundResource(R.drawable.s_round_bord);
		imageview.setImageBitmap(bm);
		dragBitmap = bm;
		// "window" is the value of Context.WINDOW_SERVICE.
		windowManager = (WindowManager) getContext().getSystemService("window");
		windowManager.addView(imageview, dragLayoutParams);
		dragView = imageview;
	}

	/**
	 * startDrag also calls this first, so at most one overlay and one drag bitmap exist at a time.
	 */
	private void stopDrag() {
		if (dragView != null) {
			WindowManager windowmanager = (WindowManager) getContext().getSystemService("window");
			windowmanager.removeView(dragView);
			dragView.setImageDrawable(null);
			dragView = null;
		}
		if (dragBitmap != null) {
			dragBitmap.recycle();
			dragBitmap = null;
		}
	}

	private void updateDragView(int x, int y) {
		dragLayoutParams.alpha = 1.0f;
		dragLayoutParams.y = y - grabOffsetY + screenOffsetY;
		windowManager.updateViewLayout(dragView, dragLayoutParams);
	}

	private int getDropPosition(int Y) {
		int i = 0;
		// Despite its name, X is a vertical coordinate: the floating row's top plus hitOffset.
		// Example: y 300 and grabOffsetY 20 probe y 312.
		int X = Y - grabOffsetY + hitOffset;
		i = getChildPositionAt(0, X);
		// A probe above the list forces adapter position 0.
		if (X < 0) {
			i = 0;
		}
		Log.d(TAG, "pos=" + i);
		return i;
	}

	/**
	 * Once the finger passes a third of the height, each zone goes back to the standard third; the
	 * zones only widen, never shrink back.
	 */
	private void updateScrollZones(int y) {
		if (y >= listHeight / 3) {
			topScrollZone = listHeight / 3;
		}
		if (y <= listHeight * 2 / 3) {
			bottomScrollZone = listHeight * 2 / 3;
		}
	}

	private void relayoutChildren(boolean flag) {
		for (int i = 0; ; i++) {
			View view = getChildAt(i);
			if (view == null) {
				if (flag) {
					int j = getFirstVisiblePosition();
					int k = getChildAt(0).getTop();
					setAdapter(getAdapter());
					setSelectionFromTop(j, k);
				}
				layoutChildren();
				view = getChildAt(i);
				if (view == null) {
					break;
				}
			}
			android.view.ViewGroup.LayoutParams layoutparams = view.getLayoutParams();
			layoutparams.height = itemHeight;
			view.setLayoutParams(layoutparams);
			view.setVisibility(View.VISIBLE);
		}
	}

	private void notifyPositionChanged() {
		int childnum = targetPosition;
		// previousPosition moves forward only when a listener is set, so each callback gets the
		// last reported position and the new one.
		Log.d(TAG, "firstVisiblePositon=" + getFirstVisiblePosition() + " childnum=" + childnum + " previousNum" + previousPosition);
		if (positionListener != null) {
			positionListener.onPositionChanged(previousPosition, childnum);
			previousPosition = childnum;
		}
		getAdapter();
	}

	/**
	 * Scans visible children from last to first and returns the adapter position of the first
	 * child whose hit rect contains the point, or -1 if none does.
	 */
	private int getChildPositionAt(int x, int y) {
		int i = -1;
		Rect rect = hitRect;
		for (int j = getChildCount() - 1; j >= 0; j--) {
			getChildAt(j).getHitRect(rect);
			if (rect.contains(x, y)) {
				Log.d(TAG, "FirstVisiblePosition=" + getFirstVisiblePosition() + " i=" + j);
				i = j + getFirstVisiblePosition();
				return i;
			}
		}
		return i;
	}

	public void setDropListener(ItemDropListener listener) {
		dropListener = listener;
	}

	public void setPositionListener(PositionChangeListener listener) {
		positionListener = listener;
	}

	public interface ItemDropListener {
		void onItemDropped(int pos, int newpos);
	}

	public interface PositionChangeListener {
		void onPositionChanged(int pos, int newpos);
	}
}
