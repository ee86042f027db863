package com.wellebex.hybrid.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list that pages: a gesture that ends with the last row fully shown asks the listener for the
 * next page. scrollActionJug marks that the current gesture already moved a page; it is cleared
 * when the next gesture starts.
 */
public class PaggingListView extends ListView {
	public interface OnPageMovedListener {
		void movePrevious();

		void moveNext();
	}

	protected boolean scrollActionJug = false;
	private OnPageMovedListener mPageMovedListener;

	public PaggingListView(Context context) {
		super(context);
	}

	public PaggingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPageMovedListener(OnPageMovedListener listener) {
		mPageMovedListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			scrollActionJug = false;
		}
		boolean handled = super.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP && !scrollActionJug && mPageMovedListener != null
				&& getCount() > 0 && getLastVisiblePosition() == getCount() - 1
				&& getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom()) {
			scrollActionJug = true;
			mPageMovedListener.moveNext();
		}
		return handled;
	}
}
