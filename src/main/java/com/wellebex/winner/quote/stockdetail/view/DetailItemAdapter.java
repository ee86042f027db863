/*
 * Shows the entries of a string-keyed map as a grid or list of two-line cells, with the key as a
 * title and its value below. setData copies the map into two parallel lists, getView reads them by
 * position and builds or reuses a vertical LinearLayout cell through a ViewHolder, and a GridView
 * parent also gets row borders and outer-column padding.
 */
package com.wellebex.winner.quote.stockdetail.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class DetailItemAdapter extends BaseAdapter {

	private Context context;
	private Map<String, Object> dataMap;
	/**
	 * keys and values are parallel lists: the value for keys.get(i) is always at values.get(i),
	 * because both are rebuilt together in setData.
	 */
	private List<String> keys = new ArrayList<String>();
	private List<Object> values = new ArrayList<Object>();

	public DetailItemAdapter(Context context, Map<String, Object> map) {
		this.context = context;
		setData(map);
	}

	/**
	 * The map must not be null, because its key set is read at once; the row order is the map's
	 * key iteration order.
	 */
	public void setData(Map<String, Object> map) {
		this.dataMap = map;
		keys.clear();
		values.clear();
		keys.addAll(dataMap.keySet());
		for (String key : keys) {
			// Each value is looked up by its key, so values ends up in the same order as keys.
			values.add(dataMap.get(key));
		}
	}

	@Override
	public int getCount() {
		// Uses the map's size, which matches keys.size() as long as the map is not changed after
		// setData.
		return dataMap.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the key (the title text), not the value.
		return keys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new cell is built only when there is no recycled view; its ViewHolder is stored as the
		// tag so reused cells skip all the view construction below.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = new LinearLayout(context);
			((LinearLayout) convertView).setOrientation(LinearLayout.VERTICAL);
			((LinearLayout) convertView).setGravity(Gravity.CENTER_VERTICAL);

			// Grid cells get AbsListView params, which is the params type an AbsListView parent
			// uses for its children.
			if (parent instanceof GridView) {
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				((LinearLayout) convertView).setLayoutParams(layoutParams);
				// The cell keeps this same params object, so setting the height after
				// setLayoutParams still gives each grid cell a fixed 45dp height.
				layoutParams.height = WinnerUtils.dpToPx(45);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			viewHolder.titleView = new TextView(context);
			viewHolder.titleView.setLayoutParams(layoutParams);
			viewHolder.titleView.setSingleLine(true);
			viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.font_color3));
			viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, WinnerUtils.getDimension(R.dimen.text_size_22));
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			viewHolder.valueView = new TextView(context);
			viewHolder.valueView.setLayoutParams(layoutParams);
			// The value view holds this params object too, so the 2dp top margin still applies and
			// puts a small gap under the title.
			layoutParams.topMargin = WinnerUtils.dpToPx(2);
			viewHolder.valueView.setSingleLine(true);
			viewHolder.valueView.setTextColor(context.getResources().getColor(R.color.font_color5));

			((LinearLayout) convertView).addView(viewHolder.titleView);
			((LinearLayout) convertView).addView(viewHolder.valueView);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Borders and padding are set on every bind rather than at construction, because a
		// recycled cell may have been used before at a different row or column.
		if (parent instanceof GridView) {
			int horizontalCount = ((GridView) parent).getNumColumns();
			// Row count is the ceiling of count divided by columns: 7 items in 3 columns give 7/3
			// = 2 plus 1 for the remainder, so 3 rows.
			int verticalCount = getCount() / horizontalCount;
			if (getCount() % horizontalCount != 0) {
				verticalCount++;
			}

			// Every row except the last gets the dashed bottom border. With 7 items in 3 columns,
			// position 6 is in row 6/3 = 2, which equals 3 - 1, so it has no border. Left and
			// right padding are then reset to 0 before the first column gets 15dp on the left and
			// the last column gets 15dp on the right. With a single column only the left padding
			// is added.
			if ((position / horizontalCount) != (verticalCount - 1)) {
				((LinearLayout) convertView).setBackgroundResource(R.drawable.item_bottom_dashborder);
			} else {
				((LinearLayout) convertView).setBackgroundResource(0);
			}

			((LinearLayout) convertView).setPadding(0, ((LinearLayout) convertView).getPaddingTop(), 0, ((LinearLayout) convertView).getPaddingBottom());
			// 处理第一列左边间距
			if ((position % horizontalCount) == 0) {
				((LinearLayout) convertView).setPadding(
						((LinearLayout) convertView).getPaddingLeft() + WinnerUtils.dpToPx(15), ((LinearLayout) convertView).getPaddingTop(), ((LinearLayout) convertView).getPaddingRight(),
						((LinearLayout) convertView).getPaddingBottom());
			} else if ((position % horizontalCount) == (horizontalCount - 1)) {
				// 处理最后1列右边间距
				((LinearLayout) convertView).setPadding(((LinearLayout) convertView).getPaddingLeft(), ((LinearLayout) convertView).getPaddingTop(),
						((LinearLayout) convertView).getPaddingRight() + WinnerUtils.dpToPx(15), ((LinearLayout) convertView).getPaddingBottom());
			}
		}
		viewHolder.titleView.setText(keys.get(position));
		// The values must be Strings (or null); any other type throws ClassCastException here.
		viewHolder.valueView.setText((String) values.get(position));
		// The value's size is set by ViewUtils.autoSizeTextOnLayout, while the title keeps the
		// fixed size set when the cell was built.
		ViewUtils.autoSizeTextOnLayout(viewHolder.valueView, R.dimen.text_size_26);
		return convertView;
	}

	/**
	 * Holds the two text views of a cell so that binding a recycled cell needs no view lookups.
	 */
	static class ViewHolder {
		private TextView titleView;
		private TextView valueView;
	}
}
