/*
 * Shows past search keywords as clickable tags in a WrapLayout capped at two lines, with a clear
 * button. A tag click forwards the tag's data to HistoryListener.onItemSelected. Clearing blanks
 * the stored search_data setting, hides the whole view, removes the tags and then calls onClear.
 */
package com.wellebex.winner.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;

public class SearchHistoryView extends LinearLayout {
	private WrapLayout tagLayout;
	private TextView clearButton;
	private HistoryListener listener;

	public SearchHistoryView(Context context) {
		super(context);
		init();
	}

	public SearchHistoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.search_history_view_layout, this);
		tagLayout = (WrapLayout) findViewById(R.id.wraplayout);
		tagLayout.setMaxLines(2);
		tagLayout.setOnItemClickListener(new WrapLayout.WrapItemListener() {
			@Override
			public void onItemTagClick(Object data) {
				if (listener!=null) {
					listener.onItemSelected(data);
				}
			}

			// Index clicks are ignored; only tag data is forwarded.
			@Override
			public void onItemIndexClick(int index) {}
		});

		clearButton = (TextView) findViewById(R.id.clear_his);
		clearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// SearchResultView writes its comma-joined keyword history under this same key.
				WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("search_data", "");
				setVisibility(GONE);
				tagLayout.removeAllViews();
				if (listener != null) {
					listener.onClear();
				}
			}
		});
	}

	public void setHistory(String[] history) {
		// Null or empty input keeps the current tags rather than clearing them.
		if (history != null && history.length > 0) {
			tagLayout.removeAllViews();
			tagLayout.setItems(history, getContext());
		}
	}

	public void setListener(HistoryListener listener) {
		this.listener = listener;
	}

	public interface HistoryListener {
		void onClear();
		void onItemSelected(Object data);
	}
}
