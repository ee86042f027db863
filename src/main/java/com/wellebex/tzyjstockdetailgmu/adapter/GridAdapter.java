/*
 * Adapts a list of string maps to grid cells, each showing the map's "key" and "value" entries in
 * two text views. getView inflates a cell only when no recycled view is given, colors it once at
 * inflation, and stores a holder under a keyed tag so that recycled cells rebind without new view
 * lookups.
 */
package com.wellebex.tzyjstockdetailgmu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.gmubase.utils.ResUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GridAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private Boolean inflateLayout = false;
	/**
	 * The constructor replaces this list with the caller's own list, not a copy. Each map is read
	 * only through its "key" and "value" entries.
	 */
	private List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

	private int keyColor = 0;
	private int valueColor = 0;

	/**
	 * A keyColor or valueColor of 0 keeps the layout's color. New cells are inflated from the grid
	 * item layout whatever inflateLayout holds.
	 */
	public GridAdapter(Context c, List<HashMap<String, String>> rows,
			int keyColor, int valueColor, Boolean inflateLayout) {
		this.context = c;
		this.rows = rows;
		this.keyColor = keyColor;
		this.valueColor = valueColor;
		this.inflateLayout = inflateLayout;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		return rows.size();
	}

	@Override
	public final Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridHolder holder = null;
		// Colors are set only here, so a recycled cell keeps the colors it got when first
		// inflated.
		if (convertView == null) {
			convertView = inflater.inflate(
					ResUtil.getLayout(context,
							"tzyjsdg_gridview_layout"),
					null);
			holder = new GridHolder();
			holder.keyView = (TextView) convertView.findViewById(
					ResUtil.getID(context, "key"));

			holder.valueView = (TextView) convertView
					.findViewById(ResUtil.getID(context, "value"));
			if (this.keyColor != 0) {
				holder.keyView.setTextColor(keyColor);
			}

			if (this.valueColor != 0) {
				holder.valueView.setTextColor(valueColor);
			}
			// The holder is stored under a keyed tag. The read below must use the same resource
			// id, or the holder comes back null.
			convertView.setTag(
					ResUtil.getID(context,
							"hlsdb_stock_details_key"),
					holder);
		} else {
			holder = (GridHolder)convertView.getTag(
					ResUtil.getID(context,
							"hlsdb_stock_details_key"));
		}
		// Out-of-range positions return the view without binding text instead of throwing.
		if(rows != null && rows.size() > position){
			HashMap<String, String> row = rows.get(position);
			holder.keyView.setText(row.get("key"));
			holder.valueView.setText(row.get("value"));
		}
		return convertView;
	}

	private static class GridHolder {
		private TextView keyView;
		private TextView valueView;
	}
}
