/*
 * Adds a refresh header to a ListView and drives it from that list's touch and scroll events.
 * onScroll classifies the list as at the top, at the bottom or in between. While the list is at
 * the top, downward drags are passed to the header as a pull distance. When scrolling goes idle
 * after such a pull, the callback's onRefresh is invoked if the header was fully shown, and the
 * header is slid back.
 */
package com.wellebex.winner.trade.views.listview.refresh;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullRefreshHandler {

	public interface PullRefreshCallback {
		void onRefresh();

		void onHeaderHidden();
	}

	private enum PullState {
		up, down, stop
	}

	private ListViewRefreshHeader header;
	private ListView listView;
	private PullRefreshCallback callback;
	private PullState state = PullState.stop;
	/**
	 * A deltaY of -1 means no pull has been measured since the last touch-down.
	 */
	private float downY = -2f, deltaY = -1f;
	private boolean refreshing = false;

	public PullRefreshHandler(ListView listView, PullRefreshCallback callback) {
		this.listView = listView;
		this.callback = callback;
		header = new ListViewRefreshHeader(this.listView.getContext());
		this.listView.addHeaderView(header);
		this.listView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
		// These calls replace any touch or scroll listener already set on the list.
		this.listView.setOnTouchListener(touchListener);
		this.listView.setOnScrollListener(scrollListener);
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v != listView || (state == PullState.stop)) {
				// Every path returns false, so the list still receives and scrolls with each
				// touch.
				return false;
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The reset keeps an earlier pull from triggering a refresh at the next idle.
				deltaY = -1f;
				break;
			case MotionEvent.ACTION_MOVE:
				// -2: not at top, -1: at top, start point not yet recorded
				if (downY == -2) {
					break;
				} else if (downY == -1) {
					downY = event.getY();
					break;
				}
				deltaY = event.getY() - downY;
				if (deltaY < 0 && state == PullState.down) {
					break;
				} else if (deltaY > 0 && state == PullState.up) {
					// A downward drag at the top turns into extra top padding on the header.
					header.updatePullOffset((int) -deltaY);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (downY != -2) {
					// Lifting the finger while at the top re-arms the start point for the next
					// drag.
					downY = -1;
				}
				break;
			}
			return false;
		}
	};

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == SCROLL_STATE_IDLE) {
				// Only a downward pull at the top is acted on; onRefresh fires only when the
				// header was fully shown, but the header slides back in either case.
				if (deltaY > 0 && state == PullState.up) {
					if (header.isFullyVisible() && callback != null) {
						callback.onRefresh();
					}
					header.animateBack();
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// When every item fits on screen, the first item is visible, so state becomes up.
			if (visibleItemCount < totalItemCount || firstVisibleItem == 0) {
				// The header counts as item 0, so a first visible item of 0 means the list is at
				// the top, and a start point of -2 is re-armed to -1.
				if (firstVisibleItem == 0) {
					state = PullState.up;
					if (downY == -2) {
						downY = -1;
					}
				} else if (firstVisibleItem + visibleItemCount == totalItemCount
						&& !refreshing) {
					state = PullState.down;
				} else {
					state = PullState.stop;
					// In the middle of the list, pulls are ignored until the top is reached again.
					downY = -2;
				}
			}
		}
	};

}
