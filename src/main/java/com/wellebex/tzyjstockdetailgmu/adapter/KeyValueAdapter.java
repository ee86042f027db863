/*
 * Lists the entries of a string map as name/value rows, dropping the "kind" and "endDate" keys.
 * The constructor copies the remaining entries once into a separate list, so keys added to or
 * removed from the map later are not reflected. getView binds each entry to a recycled or newly
 * inflated row and shows a divider on every row but the last.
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
import java.util.Iterator;
import java.util.Map;

public class KeyValueAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Row order is the map's iteration order; a plain HashMap gives no particular order.
	 */
	private ArrayList<Map.Entry<String, String>> entries;

	private int keyColor = 0;
	private int valueColor = 0;

	private static class KeyValueHolder {
		private TextView keyView;
		private TextView valueView;
		private View divider;
	}

	public KeyValueAdapter(Context context, HashMap<String, String> InvestMap) {
		this.entries = new ArrayList<Map.Entry<String, String>>();
		this.context = context;
		Iterator<Map.Entry<String, String>> iterator = InvestMap.entrySet()
				.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator
					.next();
			// A null key in the map throws NullPointerException here.
			if (!entry.getKey().equals("kind")
					&& !entry.getKey().equals("endDate")) {
				entries.add(entry);
			}
		}
	}

	@Override
	public final int getCount() {
		return entries.size();
	}

	@Override
	public final Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KeyValueHolder holder = null;
		// Colors are applied only when a row is first inflated, and the holder is kept under a
		// keyed tag that the recycled branch reads back with the same id.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					ResUtil.getLayout(context,
							"tzyjsdg_usfinanceinfo_listitem"), null);
			holder = new KeyValueHolder();
			holder.keyView = (TextView) convertView.findViewById(ResUtil
					.getID(context, "name"));

			holder.valueView = (TextView) convertView.findViewById(ResUtil
					.getID(context, "value"));

			if (keyColor != 0) {
				holder.keyView.setTextColor(keyColor);
			}

			if (valueColor != 0) {
				holder.valueView.setTextColor(valueColor);
			}
			convertView.setTag(ResUtil.getID(context,
					"tzyjsdg_stock_details_key"), holder);
		} else {
			holder = (KeyValueHolder) convertView.getTag(ResUtil.getID(context,
					"tzyjsdg_stock_details_key"));
		}

		if (entries != null && entries.size() > position) {
			// Any exception while binding is swallowed, so the row is returned with whatever was
			// set before the failure.
			try {
				holder.keyView.setText(entries.get(position).getKey());
				holder.valueView.setText(entries.get(position).getValue());
				// The last row hides its divider so that none shows below the final entry.
				if (position != entries.size() - 1) {
					holder.divider.setVisibility(View.VISIBLE);
				} else {
					holder.divider.setVisibility(View.GONE);
				}
			} catch (Exception e) {
			}
		}
		return convertView;
	}
}
