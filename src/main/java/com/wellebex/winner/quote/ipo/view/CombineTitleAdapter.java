/*
 * Renders CombineTitleRow items as eight-column rows and shows a group header above a row only
 * when its group key differs from the previous row's. Callers pass the rows to setRows and may set
 * one click listener. getView fills each cell through the inherited bindCell and tags the data
 * area with the row's position, so the shared listener can tell which row was clicked. Headers are
 * decided by comparing neighbours in list order, so rows with equal keys must be adjacent to share
 * one header.
 */
package com.wellebex.winner.quote.ipo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.trade.views.listview.TitleListAdapter;

import java.util.List;

@SuppressLint("InflateParams")
public class CombineTitleAdapter extends TitleListAdapter {

	/**
	 * Kept as passed, not copied. When it is null, getCount returns 0, so getView is never asked
	 * for a row.
	 */
	private List<CombineTitleRow> rows;
	/**
	 * One listener serves every row; it tells rows apart by the Integer position tag set in
	 * getView.
	 */
	private View.OnClickListener itemClickListener;

	public CombineTitleAdapter(Context context) {
		super(context);
	}

	public void setRows(List<CombineTitleRow> rows) {
		this.rows = rows;
	}

	@Override
	public int getCount() {
		return rows == null ? 0 : rows.size();
	}

	@Override
	public Object getItem(int position) {
		// When the list is non-null, an out-of-range position is passed straight to List.get.
		return rows == null ? null : rows.get(position);
	}

	public void setItemClickListener(View.OnClickListener listener) {
		this.itemClickListener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A layout is inflated only when there is no recycled view. Every field below is
			// rebound on each call so that a reused view shows nothing from its previous position.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.combine_title_list_item, null);
		}

		CombineTitleRow row = this.rows.get(position);

		TextView column1 = (TextView) convertView.findViewById(R.id.title_list_item_1);
		bindCell(column1, row.getColumn1());
		TextView column2 = (TextView) convertView.findViewById(R.id.title_list_item_2);
		bindCell(column2, row.getColumn2());
		TextView column3 = (TextView) convertView.findViewById(R.id.title_list_item_3);
		bindCell(column3, row.getColumn3());
		TextView column4 = (TextView) convertView.findViewById(R.id.title_list_item_4);
		bindCell(column4, row.getColumn4());
		TextView column5 = (TextView) convertView.findViewById(R.id.title_list_item_5);
		bindCell(column5, row.getColumn5());
		TextView column6 = (TextView) convertView.findViewById(R.id.title_list_item_6);
		bindCell(column6, row.getColumn6());
		TextView column7 = (TextView) convertView.findViewById(R.id.title_list_item_7);
		bindCell(column7, row.getColumn7());
		TextView column8 = (TextView) convertView.findViewById(R.id.title_list_item_8);
		bindCell(column8, row.getColumn8());

		View combineTitleLayout = convertView.findViewById(R.id.combine_title_layout);
		// The header is hidden when the row has no key or its key equals the previous row's key.
		// For keys A, A, B, headers show at positions 0 and 2 only. Position 0 is never compared,
		// so a first row with a key always shows its header.
		if (row.getGroupKey() == null
				|| (position != 0 && row.getGroupKey().equals(this.rows.get(position - 1).getGroupKey()))) {
			combineTitleLayout.setVisibility(View.GONE);
		} else {
			((TextView) convertView.findViewById(R.id.combine_title)).setText(row.getGroupKey().toString());
			combineTitleLayout.setVisibility(View.VISIBLE);
		}

		View dataView = convertView.findViewById(R.id.title_list_items);
		// Stored as an Integer so the click listener can read the position back from the view.
		dataView.setTag(position);
		if (itemClickListener != null) {
			dataView.setOnClickListener(itemClickListener);
		}
		return convertView;
	}

}
