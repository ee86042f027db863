/*
 * Stacks a centred status line above a list whose footer is a "load more" text, and the caller
 * drives what shows through the start, finish and failure calls. The first-page calls show or hide
 * the status line, and loadingRequestFinish reveals the footer. The loading-more calls set or
 * clear mLoadingMore and change the footer label. While mLoadingMore is true, footer taps are
 * ignored. So the caller must call loadingMoreStart when a page request begins, and then one of
 * the finish, failure or close calls, or the footer stays unresponsive.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.LinearLayout;

/**
 * A list that loads page by page: a status line for the first request (loading, failed), and a
 * "load more" footer that asks the listener for the next page. A row tap hands the row view's tag
 * to the item listener.
 */
public class QwLoadingRequestListViewWidget extends LinearLayout {
	public interface QwLoadingMoreOnClickListener {
		void loadingMore();
	}

	public interface QwLoadingListItemClickListener {
		void onItemClickListener(Object object);
	}

	private final TextView mStatusView;
	private final ListView mListView;
	private final TextView mMoreView;
	private QwLoadingMoreOnClickListener mMoreListener;
	/**
	 * Set by loadingMoreStart and cleared by loadingMoreFinish, loadingMoreFailure and
	 * closeLoadingMoreWidget; while set, a second footer tap cannot start another page request.
	 */
	private boolean mLoadingMore;

	public QwLoadingRequestListViewWidget(Context context) {
		this(context, null);
	}

	public QwLoadingRequestListViewWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mStatusView = new TextView(context);
		mStatusView.setGravity(Gravity.CENTER);
		mStatusView.setPadding(0, 24, 0, 24);
		addView(mStatusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mListView = new ListView(context);
		// Height 0 with weight 1 gives the list whatever height the status line leaves, so the
		// status line never pushes it off screen.
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		mMoreView = new TextView(context);
		mMoreView.setGravity(Gravity.CENTER);
		mMoreView.setPadding(0, 24, 0, 24);
		mMoreView.setText("加载更多");
		mMoreView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap during a page load, or before a listener is set, does nothing.
				if (!mLoadingMore && mMoreListener != null) {
					mMoreListener.loadingMore();
				}
			}
		});
		// The footer is attached in the constructor, so it is in place before any setAdapter call;
		// it stays hidden until loadingRequestFinish shows it.
		mListView.addFooterView(mMoreView);
		mMoreView.setVisibility(View.GONE);
	}

	public void setAdapter(ListAdapter adapter) {
		mListView.setAdapter(adapter);
	}

	public void setLoadingMoreOnClickListener(QwLoadingMoreOnClickListener listener) {
		mMoreListener = listener;
	}

	public void setOnItemClickListener(final QwLoadingListItemClickListener listener) {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The footer is itself a row of the list, so this comparison keeps it from the
				// item listener; the listener gets whatever tag the adapter put on the row view,
				// or null if none.
				if (view != mMoreView && listener != null) {
					listener.onItemClickListener(view.getTag());
				}
			}
		});
	}

	public void loadingRequestStart() {
		mStatusView.setText("正在加载...");
		mStatusView.setVisibility(View.VISIBLE);
	}

	public void loadingRequestFinish() {
		mStatusView.setVisibility(View.GONE);
		mMoreView.setVisibility(View.VISIBLE);
	}

	public void loadingRequestDataRefailure() {
		loadingRequestDataRefailure("加载失败");
	}

	/**
	 * Only the status line changes; a footer already shown by an earlier loadingRequestFinish
	 * stays visible.
	 */
	public void loadingRequestDataRefailure(String message) {
		mStatusView.setText(message);
		mStatusView.setVisibility(View.VISIBLE);
	}

	public void loadingMoreStart() {
		mLoadingMore = true;
		mMoreView.setText("正在加载...");
	}

	public void loadingMoreFinish() {
		mLoadingMore = false;
		mMoreView.setText("加载更多");
	}

	public void loadingMoreFailure() {
		mLoadingMore = false;
		mMoreView.setText("加载失败，点击重试");
	}

	/** No more pages: the footer goes away. */
	public void closeLoadingMoreWidget() {
		// Clearing the flag together with hiding the footer leaves no request marked as running
		// once paging ends.
		mLoadingMore = false;
		mMoreView.setVisibility(View.GONE);
		mStatusView.setVisibility(View.GONE);
	}
}
