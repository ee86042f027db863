/*
 * Adapter that turns a list of SearchPlan into SearchPlanItem rows, one row per plan, reusing row
 * views when the ListView offers them.
 */
package com.wellebex.winner.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wellebex.winner.search.view.SearchPlanItem;

import java.util.List;

public class SearchPlanAdapter extends BaseAdapter {

	private Context        context;
	private List<SearchPlan> plans;

	/**
	 * Only stores the reference; the caller must call notifyDataSetChanged afterwards, as
	 * SearchResultView does.
	 */
	public void setPlans(List<SearchPlan> plans) {
		this.plans = plans;
	}

	public SearchPlanAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter works before setPlans is called.
		return plans == null ? 0 : plans.size();
	}

	@Override
	public Object getItem(int position) {
		return getPlan(position);
	}

	public SearchPlan getPlan(int position) {
		return plans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchPlanItem item;
		if (convertView==null) {
			item = new SearchPlanItem(context);
		} else {
			item = (SearchPlanItem) convertView;
		}
		item.bindPlan(getPlan(position));
		return item;
	}
}
