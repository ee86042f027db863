/*
 * Shows each tip as a two-line row from InfoListAdapter's shared builder, with the title first and
 * the content below it.
 */
package com.wellebex.winner.info.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.winner.adapter.BaseListAdapter;

/**
 * Hong Kong stock tips: the tip's title and its content.
 */
public class HKTipsListAdapter extends BaseListAdapter<InfoServiceData> {

	public HKTipsListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InfoServiceData item = getItem(position);
		return InfoListAdapter.twoLineRow(context, convertView, item.getName(), item.getContent());
	}
}
