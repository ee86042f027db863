package com.wellebex.winner.views.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 侧滑菜单列表: a ListView whose rows slide left under a swipe to show a menu of buttons that the
 * MenuCreator fills. A row opens when dragged past half its menu's width; tapping a menu button
 * reports row and button to the OnMenuItemClickListener and closes the row unless it returns
 * true. Only one row is open at a time.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		/** Returns true to keep the row open. */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	private MenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	private OnSwipeListener swipeListener;
	private final int touchSlop;
	private float downX, downY;
	private boolean swiping;
	private int touchPosition = INVALID_POSITION;
	private RowLayout touchRow;
	private RowLayout openRow;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(MenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		menuItemClickListener = listener;
	}

	public void setSwipeStateListener(OnSwipeListener listener) {
		swipeListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			touchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
			View child = touchPosition == INVALID_POSITION ? null : getChildAt(touchPosition - getFirstVisiblePosition());
			touchRow = child instanceof RowLayout ? (RowLayout) child : null;
			if (openRow != null && openRow != touchRow) {
				openRow.close();
				openRow = null;
				return true;
			}
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && touchRow != null && touchRow.menuWidth() > 0) {
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				swiping = true;
				if (swipeListener != null) {
					swipeListener.onSwipeStart(touchPosition);
				}
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!swiping || touchRow == null) {
			return super.onTouchEvent(ev);
		}
		int base = touchRow == openRow ? touchRow.menuWidth() : 0;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			touchRow.slideTo((int) (base + downX - ev.getX()));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			swiping = false;
			if (touchRow.getScrollX() > touchRow.menuWidth() / 2) {
				touchRow.slideTo(touchRow.menuWidth());
				openRow = touchRow;
			} else {
				touchRow.close();
				if (openRow == touchRow) {
					openRow = null;
				}
			}
			if (swipeListener != null) {
				swipeListener.onSwipeEnd(touchPosition);
			}
			return true;
		default:
			return true;
		}
	}

	/** A row: the adapter's view at the list's width, the menu buttons to its right. */
	class RowLayout extends LinearLayout {
		final SwipeMenu menu;
		final LinearLayout menuLayout;
		int position;

		RowLayout(Context context, SwipeMenu menu) {
			super(context);
			this.menu = menu;
			menuLayout = new LinearLayout(context);
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				final int index = i;
				SwipeMenuItem item = menu.getMenuItems().get(i);
				TextView button = new TextView(context);
				button.setGravity(Gravity.CENTER);
				button.setText(item.getTitle());
				button.setTextColor(item.getTitleColor());
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
				button.setBackgroundColor(item.getBackground());
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						boolean keepOpen = menuItemClickListener != null && menuItemClickListener.onMenuItemClick(position, RowLayout.this.menu, index);
						if (!keepOpen) {
							close();
							if (openRow == RowLayout.this) {
								openRow = null;
							}
						}
					}
				});
				menuLayout.addView(button, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
			}
		}

		void setContent(View content) {
			removeAllViews();
			addView(content, new LayoutParams(SwipeMenuListView.this.getWidth() > 0 ? SwipeMenuListView.this.getWidth() : LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			addView(menuLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}

		int menuWidth() {
			int width = 0;
			for (SwipeMenuItem item : menu.getMenuItems()) {
				width += item.getWidth();
			}
			return width;
		}

		void slideTo(int x) {
			scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
		}

		void close() {
			scrollTo(0, 0);
		}
	}

	/** Wraps each row of the given adapter in a RowLayout with its menu. */
	private class MenuAdapter extends BaseAdapter {
		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RowLayout row;
			View content;
			if (convertView instanceof RowLayout) {
				row = (RowLayout) convertView;
				content = adapter.getView(position, row.getChildAt(0), parent);
			} else {
				SwipeMenu menu = new SwipeMenu(getContext());
				if (menuCreator != null) {
					menuCreator.create(menu);
				}
				row = new RowLayout(getContext(), menu);
				content = adapter.getView(position, null, parent);
			}
			row.position = position;
			row.close();
			if (openRow == row) {
				openRow = null;
			}
			row.setContent(content);
			row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			return row;
		}
	}
}
