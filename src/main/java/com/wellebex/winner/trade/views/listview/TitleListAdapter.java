/*
 * Binds a list of rows, each showing up to eight text cells in four column pairs, a stamp image
 * and an optional strip of menu buttons that opens under the row. A click on a row body either
 * opens or closes that row's strip, or reports a title click to the listener. A click on a menu
 * button reports the row and menu index to the listener. The expanded array runs in parallel with
 * the item list, so setItems must rebuild it. When a strip opens, a pre-draw helper scrolls the
 * list so the strip is not cut off at the bottom.
 */
package com.wellebex.winner.trade.views.listview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;

import java.util.List;

public class TitleListAdapter extends BaseAdapter {

	private ListItemTexts columnHeader;
	/**
	 * When true, opening one row closes any other open row; no method in this class sets it to
	 * false.
	 */
	private boolean singleExpand = true;
	private List<TitleListItem> items;
	/**
	 * One flag per row saying whether its menu strip is shown, indexed by row position, so it must
	 * be rebuilt whenever the item list changes length.
	 */
	private boolean[] expanded;
	/**
	 * Shared by every one-pixel vertical divider between menu buttons, with the top and bottom
	 * margins set in the constructor.
	 */
	private LinearLayout.LayoutParams dividerParams;
	/**
	 * Zero means unset: getView fills in four on the first inflation, and setColumnCount only
	 * accepts a value while it is still zero.
	 */
	private int columnCount = 0;
	private boolean showExtraColumns = true;

	private TitleListListener listener;

	protected Context context;

	private MenuScrollHelper menuScroller;

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Row bodies carry the plain row position as their tag, while menu buttons carry the
			// encoded row and menu index.
			int position = (Integer) v.getTag();
			if (v.getId() == R.id.title_list_items) {
				if (items.get(position).getMenus() != null) {
					// A row that has menus opens or closes its strip instead of reporting a title
					// click.
					toggleExpanded(position);
				} else if (listener != null) {
					listener.onTitleClick(position);
				}
			} else {
				// menu button tags encode row * 10 + menu index
				int bid = position / 10, cid = position % 10;
				TitleListItem item = items.get(bid);
				if (listener != null) {
					listener.onRowAction(TitleListAdapter.this,
							item.getMenus().get(cid), bid, cid);
				}
			}
		}
	};

	public TitleListAdapter(Context ctx) {
		this.context = ctx;
		dividerParams = new LinearLayout.LayoutParams(1,
				LinearLayout.LayoutParams.MATCH_PARENT);
		int margin = context.getResources().getDimensionPixelSize(
				R.dimen.button_icon_padding);
		dividerParams.setMargins(0, margin, 0, margin);
	}

	public void setShowExtraColumns(boolean showExtraColumns) {
		this.showExtraColumns = showExtraColumns;
	}

	public void setColumnHeader(ListItemTexts columnHeader) {
		this.columnHeader = columnHeader;
	}

	public ListItemTexts getColumnHeader() {
		return columnHeader;
	}

	public void setItems(List<TitleListItem> items) {
		this.items = items;
		// A null list gives an empty flag array, so getCount and the expanded lookups both see
		// zero rows.
		expanded = new boolean[items == null ? 0 : items.size()];
	}

	/**
	 * 展开/收缩
	 */
	public void toggleExpanded(int position) {
		if (singleExpand) {
			// 只能有一个展开
			int crtPos = 0;
			for (boolean exp : expanded) {
				expanded[crtPos] = crtPos == position && !exp;
				crtPos++;
			}
		} else {
			// 单独控制
			expanded[position] = !expanded[position];
		}
		// Rebinding the rows lets getView apply the new strip visibility.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// If a row is inflated before setColumnCount is called, the count is fixed at four and
			// later setColumnCount calls are ignored.
			if (this.columnCount == 0) {
				columnCount = 4;
			}
			convertView = LayoutInflater.from(context).inflate(
					R.layout.title_list_item, null);
			// This visibility is set only when a row view is inflated, so changing
			// showExtraColumns affects only row views created afterwards.
			if (showExtraColumns) {
				convertView.findViewById(R.id.title_list_item_column_2)
						.setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.title_list_item_7).setVisibility(
						View.VISIBLE);
			} else {
				convertView.findViewById(R.id.title_list_item_column_2)
						.setVisibility(View.GONE);
				convertView.findViewById(R.id.title_list_item_7).setVisibility(
						View.GONE);
			}
		}
		TitleListItem item = items.get(position);
		// Each column level binds one pair of cells; with a count of 2, columns 1 and 2 are bound
		// and the groups for columns 3 and 4 are hidden.
		if (this.columnCount > 0) {
			bindCell((TextView) convertView.findViewById(R.id.title_list_item_1),
					item.getColumn1());
			bindCell((TextView) convertView.findViewById(R.id.title_list_item_2),
					item.getColumn2());
		}else{
			convertView.findViewById(R.id.title_list_item_column_1).setVisibility(View.GONE);
		}
		
		if (this.columnCount > 1) {
			bindCell((TextView) convertView.findViewById(R.id.title_list_item_3),
					item.getColumn3());
			bindCell((TextView) convertView.findViewById(R.id.title_list_item_4),
					item.getColumn4());
		}else{
			convertView.findViewById(R.id.title_list_item_column_2).setVisibility(View.GONE);
		}
		
		if (this.columnCount > 2) {
			bindCell((TextView) convertView.findViewById(R.id.title_list_item_5),
					item.getColumn5());
			bindCell((TextView) convertView.findViewById(R.id.title_list_item_6),
					item.getColumn6());
		}else{
			convertView.findViewById(R.id.title_list_item_column_3).setVisibility(View.GONE);
		}
		
		if (this.columnCount > 3) {
			bindCell((TextView) convertView.findViewById(R.id.title_list_item_7),
					item.getColumn7());
			bindCell((TextView) convertView.findViewById(R.id.title_list_item_8),
					item.getColumn8());
		}else{
			convertView.findViewById(R.id.title_list_item_column_4).setVisibility(View.GONE);
		}
		
		ImageView stamp = (ImageView) convertView
				.findViewById(R.id.title_list_stamp);
		stamp.setImageDrawable(item.getStamp());
		View itemView = convertView.findViewById(R.id.title_list_items);
		// The position tag lets the shared click listener know which row was tapped.
		itemView.setTag(position);
		itemView.setOnClickListener(clickListener);
		LinearLayout menuLayout = (LinearLayout) convertView
				.findViewById(R.id.title_list_menu_content);
		// A recycled view may still hold another row's buttons, so the strip is cleared and
		// rebuilt on every bind.
		menuLayout.removeAllViews();
		List<TextWithIcon> menus = item.getMenus();
		if (menus != null) {
			for (int ki = 0; ki < menus.size(); ki++) {
				// Dividers go only between buttons, so three menus give two dividers.
				if (ki > 0) {
					View v = new View(context);
					v.setLayoutParams(dividerParams);
					v.setBackgroundResource(R.drawable.dash_line_vertical);
					menuLayout.addView(v);
				}
				menuLayout.addView(createMenuItemView(position, menus.get(ki),
						ki));
			}
		}
		View menuView = convertView.findViewById(R.id.title_list_menu);
		menuView.setVisibility(expanded[position] ? View.VISIBLE : View.GONE);
		if (expanded[position]) {
			if (menuScroller == null) {
				// The helper is created once and keeps the parent cast to ListView, so this
				// adapter must be attached to a ListView.
				menuScroller = new MenuScrollHelper((ListView) parent);
			}
			menuScroller.setMenuView(menuView);
			// The helper runs just before the next draw, when the strip's on-screen position is
			// known.
			menuView.getViewTreeObserver().addOnPreDrawListener(menuScroller);
		}
		return convertView;
	}

	/**
	 * Hides the cell when there is no info; otherwise shows the title and applies the selected
	 * index as the text color and the sort order as the text size, leaving the current value
	 * wherever either is -1.
	 */
	protected void bindCell(TextView cell, TitleSortInfo info) {
		if (cell != null) {
			if (info == null) {
				cell.setVisibility(View.GONE);
			} else {
				cell.setVisibility(View.VISIBLE);
				cell.setText(info.getTitle());
				if (info.getSelectedIndex() != -1) {
					cell.setTextColor(info.getSelectedIndex());
				}
				if (info.getSortOrder() != -1) {
					cell.setTextSize(info.getSortOrder());
				}
			}
		}
	}

	private View createMenuItemView(int position, TextWithIcon twi, int menuId) {
		LinearLayout layout = new LinearLayout(context);
		// Zero width with weight 1 spreads the buttons evenly across the strip.
		layout.setLayoutParams(new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, 1));
		layout.setGravity(Gravity.CENTER);
		Button btn = new Button(context);
		btn.setText(twi.getText());
		btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		btn.setCompoundDrawablesWithIntrinsicBounds(null, twi.getIcon(), null,
				null);
		btn.setOnClickListener(clickListener);
		// The row and menu index are packed into one tag, which the click listener unpacks.
		btn.setTag(position * 10 + menuId);
		btn.setBackgroundColor(context.getResources().getColor(
				android.R.color.transparent));
		btn.setPadding(0, 0, 0, 0);
		layout.addView(btn, layout.getLayoutParams());
		return layout;
	}

	public void setListener(TitleListListener listener) {
		this.listener = listener;
	}

	/**
	 * @return the columnCount
	 */
	public final int getColumnCount() {
		return columnCount;
	}

	/**
	 * @param columnCount
	 *            the columnCount to set
	 */
	public final void setColumnCount(int columnCount) {
		// Only the first positive value sticks; later calls, and any call after getView has picked
		// the default of four, leave the count unchanged.
		if (this.columnCount == 0 && columnCount > 0) {
			this.columnCount = columnCount;
		}
	}

	/**
	 * Scrolls the list just enough to bring a newly opened menu strip fully into view, then
	 * unregisters itself after the first frame.
	 */
	class MenuScrollHelper implements ViewTreeObserver.OnPreDrawListener {

		private ListView listView;
		private View menuView;
		private int listBottom;

		public MenuScrollHelper(ListView lv) {
			this.listView = lv;
		}

		public void setMenuView(View menuView) {
			this.menuView = menuView;
		}

		@Override
		public boolean onPreDraw() {
			if (menuView == null) {
				listView.getViewTreeObserver().removeOnPreDrawListener(this);
				return true;
			}
			menuView.getViewTreeObserver().removeOnPreDrawListener(this);
			// The list's bottom edge on screen is measured once and then reused for every later
			// opening.
			if (listBottom == 0) {
				int position[] = new int[2];
				listView.getLocationOnScreen(position);
				listBottom = position[1] + listView.getHeight();
			}
			int menuPos[] = new int[2];
			menuView.getLocationOnScreen(menuPos);
			// With the list bottom at 1000, a strip top at 950 and a strip height of 120, the
			// offset is 70 and the list scrolls 70 px over 200 ms; a zero or negative offset means
			// the strip already fits.
			int offset = menuPos[1] + menuView.getHeight() - listBottom;
			if (offset > 0) {
				listView.smoothScrollBy(offset, 200);
			}
			// Cleared so an extra callback unregisters instead of scrolling again.
			menuView = null;
			return true;
		}
	}
}
