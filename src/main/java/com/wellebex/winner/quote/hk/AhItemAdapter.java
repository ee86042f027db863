/*
 * Adapts a list of AhPairItem to list rows. Each row is shown by an AhItemView, and getView reuses
 * a view when the list passes one back.
 */
package com.wellebex.winner.quote.hk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class AhItemAdapter extends BaseAdapter {

	private List<AhPairItem> pairItems = new ArrayList<AhPairItem>();
	private Context context;

	public AhItemAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the given list reference itself and redraws the list.
	 */
	public void setPairItems(List<AhPairItem> pairItems) {
		this.pairItems = pairItems;
		notifyDataSetChanged();
	}

	public void addPairItem(AhPairItem pairItem) {
		pairItems.add(pairItem);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pairItems.size();
	}

	@Override
	public Object getItem(int position) {
		return pairItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the position, which AHView's click handler uses as an index into the items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AhItemView itemView = null;
		if (convertView != null) {
			// Recycled views are cast to AhItemView, since this adapter creates only that type.
			itemView = (AhItemView) convertView;
		} else {
			itemView = new AhItemView(context);
		}

		itemView.bind(pairItems.get(position));

		return itemView;
	}

}
