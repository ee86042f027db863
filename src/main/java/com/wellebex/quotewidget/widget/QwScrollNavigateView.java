/*
 * Shows a horizontal row of text tabs, one per RankHeader. The caller sets the headers, scroll
 * mode and listener, then calls buildScrollNavigateView; mScroll is read only at build time. A tab
 * tap recolours every tab from its own header's selected or normal colour, then passes the tapped
 * header's key to the listener. With scrolling off, the touch overrides stop the view from
 * scrolling while still letting taps reach the tabs.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.quotewidget.item.RankHeader;

import java.util.ArrayList;

/**
 * A row of column tabs (RankHeader name and key). Tapping a tab selects it and asks the listener
 * to load the data of its key. With scrolling off, the tabs share the width equally.
 */
public class QwScrollNavigateView extends HorizontalScrollView {
	public interface CommonColumnHeaderListener {
		void loadData(String type);
	}

	private final LinearLayout mRow;
	private ArrayList<RankHeader> mHeaders = new ArrayList<RankHeader>();
	private CommonColumnHeaderListener mListener;
	private boolean mScroll = true;
	private String mType;
	private int mSelected;

	public QwScrollNavigateView(Context context) {
		this(context, null);
	}

	public QwScrollNavigateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRow = new LinearLayout(context);
		// Fill viewport stretches the row to at least the view's width, which the equal weights
		// need to fill it.
		setFillViewport(true);
		addView(mRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setScroll(boolean scroll) {
		mScroll = scroll;
	}

	/** The kind of navigation ("StockInfo" ...), kept as the row's tag. */
	public void setType(String type) {
		mType = type;
		mRow.setTag(type);
	}

	public void setColumnHeader(ArrayList<RankHeader> headers) {
		// Null becomes an empty list, so a build shows no tabs; the given list itself is kept, not
		// copied.
		mHeaders = headers == null ? new ArrayList<RankHeader>() : headers;
	}

	public void setCommonColumnHeaderListener(CommonColumnHeaderListener listener) {
		mListener = listener;
	}

	/** Builds one tab per header; the first is selected. */
	public void buildScrollNavigateView() {
		mRow.removeAllViews();
		for (int i = 0; i < mHeaders.size(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(mHeaders.get(i).name);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(24, 12, 24, 12);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Recolouring happens before the listener is called, so the tab is already
					// marked when loading starts.
					select(index);
					if (mListener != null) {
						mListener.loadData(mHeaders.get(index).key);
					}
				}
			});
			// Scrolling: each tab is as wide as its text. Otherwise width 0 and weight 1, so four
			// tabs each take a quarter of the row.
			LinearLayout.LayoutParams params = mScroll ? new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
					: new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			mRow.addView(tab, params);
		}
		// The first tab is coloured without calling the listener, so the caller loads the first
		// page itself; with no headers the loop in select does nothing.
		select(0);
	}

	private void select(int index) {
		mSelected = index;
		// Children are matched to mHeaders by index, so the list must hold at least as many
		// headers as there are built tabs.
		for (int i = 0; i < mRow.getChildCount(); i++) {
			RankHeader header = mHeaders.get(i);
			((TextView) mRow.getChildAt(i)).setTextColor(i == index ? header.selectedTextColor : header.textColor);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Without scrolling the view never intercepts touches, so every touch goes straight to the
		// tabs.
		return mScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false leaves unconsumed touches to the parent instead of scrolling.
		return mScroll ? super.onTouchEvent(ev) : false;
	}
}
