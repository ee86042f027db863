/*
 * Renders each TypeName item as one row showing its name, reusing a recycled row view when the
 * list offers one instead of inflating the layout again.
 */
package com.wellebex.winner.trade.query;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.BaseListAdapter;
import com.wellebex.winner.trade.model.TypeName;

public class TypeNameAdapter extends BaseListAdapter {

	public TypeNameAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.trade_query_listview_item, null);
		}

		// Items must be TypeName objects; any other type fails this cast.
		TypeName data = (TypeName) getItem(position);
		((TextView) convertView.findViewById(R.id.text)).setText(data.getName());
		return convertView;
	}

}
