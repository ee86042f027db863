/*
 * A ListView that adds a loading footer and asks its listener for more data whenever the list is
 * scrolled to its last item. It installs its own scroll listener on the base class and passes
 * every scroll event on to any listener the caller sets. Each trigger shows the footer's loading
 * state and starts a 10-second timer that switches the footer to retry. The caller ends a load by
 * calling hideFooter, showRetry or disableLoading, each of which also cancels that timer.
 */
package com.wellebex.winner.views.listview.append;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class AppendListView extends ListView {

	public interface OnLoadMoreListener {

		/** 加载更多 */
		public void onLoadMore(int currentPageIndex);
	}

	private AbsListView.OnScrollListener userScrollListener;
	private int lastTriggerPosition = 0;
	private ListViewLoadingFooterView footerView;
	private OnLoadMoreListener loadMoreListener;
	private Handler handler = new Handler();
	private Runnable retryRunnable;
	private ListViewLoadingFooterView.OnRetryListener footerClickListener = new ListViewLoadingFooterView.OnRetryListener() {

		@Override
		public void onRetry() {
			if (AppendListView.this.loadMoreListener != null) {
				// A retry asks again for the same position that set off the last automatic load.
				loadMoreListener.onLoadMore(lastTriggerPosition);
			}
		}
	};

	public AppendListView(Context context) {
		super(context);
		init();
	}

	public AppendListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AppendListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Calls the base method directly, because the override below only stores the caller's
		// listener and would never install this one.
		super.setOnScrollListener(scrollListener);
		footerView = new ListViewLoadingFooterView(getContext());
		addFooterView(footerView);
		footerView.setRetryListener(footerClickListener);
		retryRunnable = new Runnable() {

			@Override
			public void run() {
				footerView.showRetry();
			}
		};
		setFooterDividersEnabled(false);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		this.userScrollListener = l;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	private OnScrollListener scrollListener = new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (userScrollListener != null) {
				userScrollListener.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Fires once per list length. With 20 items counted, 15 first and 5 visible gives 15 +
			// 5 == 20, so lastTriggerPosition becomes 19. Further scrolling at that length matches
			// 19 and is skipped until the count grows. The totalItemCount > 0 check stops an empty
			// list from firing.
			if (firstVisibleItem + visibleItemCount == totalItemCount
					&& lastTriggerPosition != totalItemCount - 1
					&& totalItemCount > 0) {
				lastTriggerPosition = totalItemCount - 1;
				if (loadMoreListener != null) {
					loadMoreListener.onLoadMore(lastTriggerPosition);
				}
				footerView.showLoading();
				// If no end method is called within 10 seconds, the footer switches to retry by
				// itself.
				handler.postDelayed(retryRunnable, 10 * 1000);
			}
			if (userScrollListener != null) {
				userScrollListener.onScroll(view, firstVisibleItem,
						visibleItemCount, totalItemCount);
			}
		}
	};

	/**
	 * 取消footer
	 */
	public void hideFooter() {
		footerView.hideFooter();
		handler.removeCallbacks(retryRunnable);
	}

	/**
	 * 显示重试footer
	 */
	public void showRetry() {
		footerView.showRetry();
		handler.removeCallbacks(retryRunnable);
	}

	/**
	 * 停止加载更多
	 */
	public void disableLoading() {
		footerView.finish();
		handler.removeCallbacks(retryRunnable);
	}

}
