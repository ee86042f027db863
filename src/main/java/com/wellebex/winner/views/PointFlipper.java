/*
 * A horizontal pager that mirrors a ListAdapter's items as children of a ViewFlipper and pairs
 * them with a NoticeNum page indicator. setAdapter swaps which adapter the shared observer listens
 * to, and each later change notification reconciles the flipper's children and the indicator
 * count. Touch events go first to a GestureDetector, and a fling steps the flipper and the
 * indicator together in the same direction. After setAdapter the flipper stays empty until the new
 * adapter sends a change notification, because setAdapter clears children without rebuilding them.
 */
package com.wellebex.winner.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ViewFlipper;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.quote.views.NoticeNum;

public class PointFlipper extends LinearLayout implements OnGestureListener {

	private ViewFlipper flipper;
	private NoticeNum pointNumView;
	private ListAdapter adapter;
	private GestureDetector gestureDetector;

	/**
	 * One observer instance serves every adapter given to this view; both change and invalidation
	 * resync the children through updateViews.
	 */
	private DataSetObserver dataSetObserver = new DataSetObserver() {

		@Override
		public void onChanged() {
			super.onChanged();
			updateViews();
		}

		@Override
		public void onInvalidated() {
			super.onInvalidated();
			updateViews();
		}

	};

	public PointFlipper(Context context) {
		super(context);
		initViews();
	}

	public PointFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	protected void initViews() {
		// Inflates the layout into this view itself, so the flipper and the indicator are found
		// below as its descendants.
		inflate(getContext(), R.layout.trade_hold_money_view, this);
		flipper = (ViewFlipper) findViewById(R.id.trade_hold_money_flipper);
		pointNumView = (NoticeNum) findViewById(R.id.trade_hold_money_num);
		pointNumView.setNormalDrawable(R.drawable.point_1);
		// The indicator shows no points until an adapter reports its item count.
		pointNumView.setCount(0);
		gestureDetector = new GestureDetector(getContext(), this);
	}

	public void setAdapter(ListAdapter adapter) {
		// Unregistering the old adapter before the swap stops its later notifications from
		// overwriting the new content.
		flipper.removeAllViews();
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		if (this.adapter != null) {
			this.adapter.registerDataSetObserver(dataSetObserver);
		}
	}

	/**
	 * Walks the adapter positions and offers the child at the same index as the convertView; a
	 * different returned view replaces it at that index. For example, with 5 children and 3 items,
	 * positions 0 to 2 are reconciled and removeViews(3, 2) drops the surplus.
	 */
	private void updateViews() {
		if (adapter != null) {
			int size = adapter.getCount();
			for (int i = 0; i < size; i++) {
				View oldView = flipper.getChildAt(i);
				View newView = adapter.getView(i, oldView, flipper);
				if (oldView != newView) {
					if (oldView != null) {
						flipper.removeView(oldView);
					}
					flipper.addView(newView, i);
				}
			}
			if (flipper.getChildCount() > size) {
				flipper.removeViews(size, flipper.getChildCount() - size);
			}
			pointNumView.setCount(size);
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean ret = true;
		// A fling is not consumed when the adapter holds one item or none, so there is nothing to
		// page to.
		if (adapter != null && adapter.getCount() <= 1) {
			ret = false;
		} else {
			// A rightward drag of more than 10 px shows the previous page with left-in and
			// right-out animations, while any other drag advances. The indicator moves in step so
			// that its point stays matched to the visible page.
			if ((e2.getX() - e1.getX()) > 10) {
				flipper.setInAnimation(getContext(), R.anim.hlgb_slide_in_left);
				flipper.setOutAnimation(getContext(), R.anim.hlgb_slide_out_right);
				flipper.showPrevious();
				pointNumView.previous();
			} else {
				flipper.setInAnimation(getContext(), R.anim.hlgb_slide_in_right);
				flipper.setOutAnimation(getContext(), R.anim.hlgb_slide_out_left);
				flipper.showNext();
				pointNumView.next();
			}
		}
		return ret;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Stops the parent from intercepting this gesture, so swipes reach the flipper rather than
		// an enclosing scroller.
		getParent().requestDisallowInterceptTouchEvent(true);
		// Only onFling can report an event as consumed here, because the other callbacks return
		// false; taps and other touches still reach the children, and returning true claims the
		// whole event stream.
		if (!gestureDetector.onTouchEvent(ev)) {
			super.dispatchTouchEvent(ev);
		}
		return true;
	}

	/**
	 * Colors the indicator's background, not its points.
	 */
	public void setPointColor(int color) {
		pointNumView.setBackgroundColor(color);
	}

}
