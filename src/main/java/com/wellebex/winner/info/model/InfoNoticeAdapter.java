/*
 * Shows each notice as a two-line row from InfoListAdapter's shared builder, with the title on top
 * and the date below.
 */
package com.wellebex.winner.info.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.winner.adapter.BaseListAdapter;

/**
 * Notice rows: the title and the notice date.
 */
public class InfoNoticeAdapter extends BaseListAdapter<InfoServiceData> {

	public InfoNoticeAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InfoServiceData item = getItem(position);
		return InfoListAdapter.twoLineRow(context, convertView, item.getName(), item.getDate());
	}
}
