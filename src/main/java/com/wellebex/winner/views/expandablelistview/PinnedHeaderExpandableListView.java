/*
 * Keeps a header view, supplied by a PinnedHeaderAdapter, drawn at the top of the list for the
 * group its first visible row belongs to. Both onScroll and onLayout call updatePinnedHeader. That
 * method maps the first visible flat position to a group, asks the adapter to refill the header
 * only when the group changes, and works out how far the next group's row pushes the header up.
 * The group and the offset are kept in pinnedGroup and headerOffset. dispatchDraw reads them and
 * paints the header after the rows.
 */
package com.wellebex.winner.views.expandablelistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * 分组标题悬停列表: an ExpandableListView that keeps the header of the group at its top drawn over
 * the list; the next group's header pushes it up as it arrives.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	public interface PinnedHeaderAdapter {
		View getPinnedHeaderView();

		/** Shows the given group in the pinned header view. */
		void configurePinnedHeader(int groupPosition);
	}

	private PinnedHeaderAdapter pinnedAdapter;
	private View headerView;
	private int headerOffset;
	/**
	 * -1 means no group is shown yet: dispatchDraw skips the header, and the next update always
	 * calls configurePinnedHeader.
	 */
	private int pinnedGroup = -1;

	public PinnedHeaderExpandableListView(Context context) {
		super(context);
		// The list is its own scroll listener, so a later setOnScrollListener call by a caller
		// would replace it and the header would stop following the scroll.
		setOnScrollListener(this);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setPinnedHeaderAdapter(PinnedHeaderAdapter adapter) {
		pinnedAdapter = adapter;
		headerView = adapter == null ? null : adapter.getPinnedHeaderView();
		// Forgets the last group so the new adapter fills its header on the next layout.
		pinnedGroup = -1;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headerView != null) {
			headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
			updatePinnedHeader(getFirstVisiblePosition());
		}
	}

	/** Shows the group of the first visible row, pushed up by the next group's header. */
	void updatePinnedHeader(int firstVisible) {
		if (headerView == null || pinnedAdapter == null || getChildCount() == 0) {
			return;
		}
		long packed = getExpandableListPosition(firstVisible);
		int group = getPackedPositionGroup(packed);
		// A first visible row that belongs to no group leaves the header as it was.
		if (group < 0) {
			return;
		}
		if (group != pinnedGroup) {
			pinnedAdapter.configurePinnedHeader(group);
			// The width is exactly the list's and the height is unbounded, so the header takes its
			// natural height.
			headerView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
			pinnedGroup = group;
		}
		headerOffset = 0;
		// The push comes only from the next group's row while it is on screen. For a 40px header
		// with that row's top at 25px, the offset is -15 and the header is drawn 15px higher; a
		// top at 40px or lower leaves it at 0.
		int nextGroupFlat = getFlatListPosition(getPackedPositionForGroup(group + 1));
		int nextIndex = nextGroupFlat - firstVisible;
		if (nextIndex >= 0 && nextIndex < getChildCount()) {
			int nextTop = getChildAt(nextIndex).getTop();
			if (nextTop < headerView.getHeight()) {
				headerOffset = nextTop - headerView.getHeight();
			}
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerView != null && pinnedGroup >= 0) {
			canvas.save();
			canvas.translate(0, headerOffset);
			// Drawn after the rows so it covers them.
			drawChild(canvas, headerView, getDrawingTime());
			canvas.restore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		updatePinnedHeader(firstVisibleItem);
	}
}
