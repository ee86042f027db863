/*
 * A vertical composite made of a title row above a pull-to-refresh list, whose inner ListView is a
 * MyContainner built here and handed to PullToRefreshListView through createListView. The title
 * row is also given to the container as its header layout. setColumns fills the row with a
 * left-aligned first TextView followed by a nested LinearLayout (contentLayout) holding the
 * remaining headers, all sized by the shared columnParams. List calls such as adapter, selection,
 * empty view and item clicks are forwarded to the container. Header text can be set from any
 * thread, because updates made off the main thread are posted to it.
 */
package com.wellebex.winner.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.views.pulltorefresh.PullToRefreshListView;

public class PullHListView extends LinearLayout {
	LinearLayout titleLayout;
	InnerListView listView;
	MyContainner listContainer;
	private int textColor;
	private float textSize;
	/**
	 * By default each column is the screen width divided by 4; for example, 1080 px gives 270 px
	 * columns.
	 */
	private final int columnCount = 4;
	private LinearLayout contentLayout;
	private int columnWidth;
	/**
	 * setColumns hands this one object to every title view it creates.
	 */
	private LinearLayout.LayoutParams columnParams;
	private float defaultTextSize;

	public PullHListView(Context context) {
		this(context, null);
	}

	public PullHListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 默认是等宽4列
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.HListView);
		defaultTextSize = WinnerUtils.pxToDp(WinnerUtils
				.getDimension(R.dimen.font_small));
		// Styled attributes are read by index: 0 is the text size in dp (default font_small
		// converted from px), 1 is the text color (default black), and 3 is the title background.
		textSize = a.getFloat(0, defaultTextSize);

		textColor = a
				.getColor(1,
						context.getResources().getColor(android.R.color.black));
		Drawable titleBackground = a
				.getDrawable(3);
		a.recycle();

		columnWidth = getResources().getDisplayMetrics().widthPixels
				/ columnCount;
		columnParams = new LinearLayout.LayoutParams(columnWidth,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// The container is built from the same attributes as this view.
		listContainer = new MyContainner(context, attrs);
		titleLayout = new LinearLayout(context);
		if (titleBackground != null) {
			titleLayout.setBackgroundDrawable(titleBackground);
		}

		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, (int) getResources()
						.getDimension(R.dimen.title_height)));
		listContainer.setHeaderLayout(titleLayout);
		listContainer.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		setOrientation(VERTICAL);
		addView(titleLayout);
		// InnerListView's createListView returns listContainer, so the container must exist before
		// this constructor runs.
		listView = new InnerListView(context, attrs);
		LinearLayout.LayoutParams listParams = new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				0,
				1.0f);
		addView(listView, listParams);
		// Inside the constructor, layout params exist only if they were set beforehand, so the
		// scroll inset from the horizontal margins is applied only in that case.
		LayoutParams listViewParams = (LayoutParams) getLayoutParams();
		if (listViewParams != null) {
			listContainer.setScrollInset(listViewParams.leftMargin + listViewParams.rightMargin);
		}
	}

	/**
	 * Updates header views that already exist; setColumns also reads the stored size for headers
	 * built later.
	 */
	public void setTextSize3(float textSize) {
		this.textSize = textSize;
		applyTextSize(titleLayout);
	}

	public void completeRefresh() {
		listView.refreshComplete();
	}

	public void setTextColor2(int color) {
		textColor = color;
		applyTextColor(titleLayout);
	}

	public void setRefreshListener(StateListener listener) {
		listView.setStateListener(listener);
	}

	/**
	 * The index is 1-based over the headers after the first one: titleLayout's child 1 is
	 * contentLayout, so index 1 returns its first child.
	 */
	public View getColumnView(int index) {
		ViewGroup child = (ViewGroup) titleLayout.getChildAt(1);
		return child.getChildAt(index - 1);
	}

	public void setListMode(int mode, boolean barVisible,
			boolean scrollHandleVisible) {
		listView.setMode(mode, barVisible, scrollHandleVisible);
	}

	@Override
	public void setOnCreateContextMenuListener(
			OnCreateContextMenuListener l) {
		listContainer.setOnCreateContextMenuListener(l);
	}

	/**
	 * Arguments arrive as top, bottom, left, right and are reordered for setPadding. Each column
	 * shrinks by a quarter of the horizontal padding plus 1 px; for example, 270 - (20 + 20) / 4 -
	 * 1 = 259.
	 */
	public void setTitlePadding(int top, int bottom, int left, int right) {
		this.titleLayout.setPadding(left, top, right, bottom);
		columnParams.width = columnWidth - (left + right) / 4 - 1;
		this.listContainer.applyPadding(top, bottom, 0, 0);
	}

	/**
	 * Makes the pull-to-refresh wrapper use listContainer instead of a list of its own, giving it
	 * the standard list id.
	 */
	class InnerListView extends PullToRefreshListView {
		public InnerListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public InnerListView(Context context, int mode) {
			super(context, mode);
		}

		public InnerListView(Context context) {
			super(context);
		}

		@Override
		protected ListView createListView(Context context, AttributeSet attrs) {
			listContainer.setId(android.R.id.list);
			return listContainer;
		}

		@Override
		protected View onCreateView(Context context, AttributeSet attrs) {
			return createListView(context, attrs);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event);
	}

	public void setTitleBackgroundResource(int resid) {
		titleLayout.setBackgroundResource(resid);
	}

	public void setTitleBackgroundColor(int i) {
		titleLayout.setBackgroundColor(i);

	}

	public void setTitleBackground(Drawable drawable) {
		titleLayout.setBackgroundDrawable(drawable);
	}

	public void setTitles(String[] titles) {
		setColumns(titles, null, null);
	}

	/**
	 * titles needs at least one entry. When a listener is given, underlines must have at least
	 * titles.length entries, because it is indexed by the same i; an entry other than -1
	 * underlines that header. The underlines are ignored when clickListener is null.
	 */
	public void setColumns(String[] titles, int[] underlines,
			OnClickListener clickListener) {
		Context context = getContext();
		titleLayout.removeAllViews();

		contentLayout = new LinearLayout(context);
		contentLayout.setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		TextView first = new TextView(context);
		first.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		first.setEllipsize(TruncateAt.END);
		first.setSingleLine(true);

		first.setLayoutParams(columnParams);
		first.setTextColor(textColor);
		first.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		first.setText(titles[0]);
		titleLayout.addView(first);

		boolean clickable = (clickListener != null);

		for (int i = 1; i < titles.length; i++) {
			TextView title = new TextView(context);
			title.setEllipsize(TruncateAt.END);
			title.setSingleLine(true);

			title.setLayoutParams(columnParams);
			title.setGravity(Gravity.RIGHT | Gravity.CENTER);
			title.setText(titles[i]);
			title.setTextColor(textColor);
			title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			if (clickable) {
				if (underlines != null) {
					// The tag holds the header's index in titles, starting at 1 for the first
					// header inside contentLayout.
					title.setTag(Integer.valueOf(i));
					if (underlines[i] != -1) {
						title.getPaint().setFlags(
								title.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
						title.getPaint().setAntiAlias(true);
					}
					// A clickable header with an underlines array takes the shared title color
					// instead of textColor.
					title.setTextColor(QuoteColors
							.getColorById(R.color.title_textcolor));
				}
				title.setOnClickListener(clickListener);
			}
			contentLayout.addView(title);
		}
		titleLayout.addView(contentLayout);
	}
	
	/**
	 * 批量设置表头字颜色
	 * 
	 * @param view
	 */
	private void applyTextColor(LinearLayout view) {
		// Recurses into nested LinearLayouts such as contentLayout and casts every other child to
		// TextView, so the header must contain only these two kinds of view.
		if (view != null) {
			for (int i = 0; i < view.getChildCount(); i++) {
				View child = view.getChildAt(i);
				if (child instanceof LinearLayout) {
					applyTextColor((LinearLayout) child);
				} else {
					((TextView) child).setTextColor(textColor);
				}
			}
		}
	}

	/**
	 * 批量设置表头字体大小
	 * 
	 * @param view
	 */
	private void applyTextSize(LinearLayout view) {
		// Follows the same recursion and the same TextView cast as applyTextColor.
		if (view != null) {
			for (int i = 0; i < view.getChildCount(); i++) {
				View child = view.getChildAt(i);
				if (child instanceof LinearLayout) {
					applyTextSize((LinearLayout) child);
				} else {
					((TextView) child).setTextSize(
							TypedValue.COMPLEX_UNIT_DIP, textSize);
				}

			}
		}
	}

	/**
	 * columnIndex is 0-based within contentLayout, one less than the tag that setColumns gave the
	 * header; index 0 clicks the header tagged 1.
	 */
	public void performColumnClick(int columnIndex) {
		contentLayout.getChildAt(columnIndex).performClick();
	}

	/**
	 * Counts the direct children of titleLayout, which after setColumns are the first title and
	 * contentLayout, so the result is 2 whatever the number of titles.
	 */
	public int getTitleCount() {
		return titleLayout.getChildCount();
	}

	public TextView getTitleView(int colIndex) {
		return (TextView) titleLayout.getChildAt(colIndex);
	}

	public void setAdapter(ListAdapter adapter) {
		listContainer.setAdapter(adapter);
	}

	public void setEmptyView(View view) {
		listContainer.setEmptyView(view);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listContainer.setOnItemClickListener(listener);
	}

	public void setSelection(int i) {
		listContainer.setSelection(i);
	}

	public int getSelectedItemPosition() {
		return listContainer.getSelectedItemPosition();
	}

	public long getSelectedItemId() {
		return listContainer.getSelectedItemId();
	}

	public void setTextFilterEnabled(boolean b) {
		listContainer.setTextFilterEnabled(b);
	}

	/**
	 * 设置表头文本
	 * 
	 * @param colIndex
	 *            0代表第一列列头,1代表第一列分期列头
	 * @param text
	 */
	public void setTitleText(int colIndex, String text) {
		// Adds the underline flag while replacing the text; index k > 0 maps to child k-1 of
		// contentLayout.
		if (colIndex >= 0 && text != null) {
			int paintFalg;
			if (colIndex == 0) {
				paintFalg = ((TextView) titleLayout.getChildAt(colIndex))
						.getPaintFlags();
				paintFalg |= Paint.UNDERLINE_TEXT_FLAG;
				((TextView) titleLayout.getChildAt(colIndex)).setText(text);
				((TextView) titleLayout.getChildAt(colIndex))
						.setPaintFlags(paintFalg);
			} else {
				paintFalg = ((TextView) contentLayout.getChildAt(colIndex - 1))
						.getPaintFlags();
				paintFalg |= Paint.UNDERLINE_TEXT_FLAG;
				((TextView) contentLayout.getChildAt(colIndex - 1))
						.setText(text);
				((TextView) contentLayout.getChildAt(colIndex - 1))
						.setPaintFlags(paintFalg);
			}
		}
	}

	/**
	 * 设置表头文本,支持多线程 表头文本
	 * 
	 * @param index
	 *            0代表第一列列头,1代表第一列分期列头
	 * @param text
	 */
	public void setTitleTextAsync(final int index, final String text) {
		Runnable titleRun = new Runnable() {
			@Override
			public void run() {
				if (index >= 0 && text != null) {
					int paintFalg;
					if (index == 0) {
						paintFalg = ((TextView) titleLayout.getChildAt(index))
								.getPaintFlags();
						// Unlike setTitleText, this variant clears the underline flag.
						paintFalg &= (~Paint.UNDERLINE_TEXT_FLAG);
						((TextView) titleLayout.getChildAt(index)).setText(text);
						((TextView) titleLayout.getChildAt(index))
								.setPaintFlags(paintFalg);
					} else {
						paintFalg = ((TextView) contentLayout
								.getChildAt(index - 1)).getPaintFlags();
						paintFalg &= (~Paint.UNDERLINE_TEXT_FLAG);
						((TextView) contentLayout.getChildAt(index - 1))
								.setText(text);
						((TextView) contentLayout.getChildAt(index - 1))
								.setPaintFlags(paintFalg);
					}
				}
			}
		};

		// Compares thread ids with the main looper's thread: on the main thread the update runs at
		// once, and otherwise it is posted to this view's message queue.
		if (Thread.currentThread().getId() == Looper.getMainLooper()
				.getThread().getId()) {
			titleRun.run();
		} else {
			this.post(titleRun);
		}
	}

	/**
	 * 设置列宽
	 * 
	 * @param colums
	 */
	public void setColumnCount(int colums) {
		// The new params object replaces the old one, so a new width reaches only headers built by
		// a later setColumns call; for example, 1080 / 3 gives 360 px columns.
		if (colums != 0 && colums <= 3) {
			columnWidth = getResources().getDisplayMetrics().widthPixels / colums;
			columnParams = new LinearLayout.LayoutParams(columnWidth,
					LinearLayout.LayoutParams.MATCH_PARENT);
		}
	}

}
