/*
 * Shows each KeyValue2 item as a two-line row, with the key in the first text and the value in the
 * second, and inflates the row layout only when no recycled view is given.
 */
package com.wellebex.winner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.model.KeyValue2;

public class TwoLineAdapter extends BaseListAdapter<KeyValue2> {

	public TwoLineAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.alertdailog_map_item, null);
		}
		// The row layout must contain views with the platform ids text1 and text2, or these
		// lookups return null.
		TextView text1 = (TextView) convertView
				.findViewById(android.R.id.text1);
		TextView text2 = (TextView) convertView
				.findViewById(android.R.id.text2);

		KeyValue2 item = getItem(position);
		text1.setText(item.getKey());
		text2.setText(item.getValue());
		return convertView;
	}
}
