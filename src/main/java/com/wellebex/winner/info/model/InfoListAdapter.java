/*
 * Renders news items as two-line rows whose second line joins source and date. The row builder and
 * join helper are package-level so the other info adapters can share them.
 */
package com.wellebex.winner.info.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.winner.adapter.BaseListAdapter;

/**
 * News rows: the title, and below it the source and date.
 */
public class InfoListAdapter extends BaseListAdapter<InfoServiceData> {

	public InfoListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InfoServiceData item = getItem(position);
		return twoLineRow(context, convertView, item.getName(), join(item.getFrom(), item.getDate()));
	}

	/**
	 * Leaves out null or empty parts and puts two spaces only between two present ones. For
	 * example, ("A", "B") gives "A  B", (null, "B") gives "B", and both missing give "".
	 */
	static String join(String first, String second) {
		StringBuilder sb = new StringBuilder();
		if (first != null && first.length() > 0) {
			sb.append(first);
		}
		if (second != null && second.length() > 0) {
			if (sb.length() > 0) {
				sb.append("  ");
			}
			sb.append(second);
		}
		return sb.toString();
	}

	static View twoLineRow(Context context, View convertView, String first, String second) {
		LinearLayout row;
		// Any LinearLayout convertView is reused as-is, on the assumption that it was built here
		// with two TextViews.
		if (convertView instanceof LinearLayout) {
			row = (LinearLayout) convertView;
		} else {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			row.addView(new TextView(context));
			row.addView(new TextView(context));
		}
		((TextView) row.getChildAt(0)).setText(first);
		((TextView) row.getChildAt(1)).setText(second);
		return row;
	}
}
