package com.wellebex.winner.trade.simulation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.winner.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a simulation ranking (RankPacket.getRankList): the place, the player's nickname and the
 * ranked figure (total assets or yesterday's profit, key "value").
 */
public class RankAdapter extends BaseAdapter {

	private final Context context;
	private List<?> data = new ArrayList<Object>();

	public RankAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<?> data) {
		this.data = data == null ? new ArrayList<Object>() : data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_2, parent, false);
		}
		Object item = getItem(position);
		String name = "";
		String value = "";
		if (item instanceof JSONObject) {
			JSONObject row = (JSONObject) item;
			name = row.optString("nickname");
			value = row.optString("value");
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText((position + 1) + ". " + name);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(value);
		return convertView;
	}
}
