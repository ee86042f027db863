/*
 * Groups brokers into sections keyed by the first character of their pinyin and serves them to an
 * ExpandableListView as one text row per section header and one per broker. setBrokers builds the
 * LinkedHashMap that every other method reads. Positions map to sections by the map's insertion
 * order, so sections appear in the order their letters first occur in the input list. getLetters
 * and indexOfLetter expose the same keys and positions for a letter index bar, and setBrokers must
 * run before the view asks for anything but the group count.
 */
package com.wellebex.winner.trade.broker;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.model.Broker;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 交易券商页面使用的adapter
 * 
 */
public class BrokerExpandableAdapter extends BaseExpandableListAdapter {
	private final int groupHeight = 20;
	private final int childHeight = 45;

	private LinkedHashMap<String, List<Broker>> groupedBrokers;

	private Context context;
	private ViewGroup.LayoutParams groupParams;
	private ViewGroup.LayoutParams childParams;

	private final int leftPadding = WinnerUtils.dpToPx(15);

	public BrokerExpandableAdapter(Context context) {
		super();
		this.context = context;

		// 分组标题的高度为20dp，子节点的高度为45dp
		groupParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				WinnerUtils.dpToPx(groupHeight));
		childParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				WinnerUtils.dpToPx(childHeight));
	}

	/**
	 * 设置待显示的交易券商信息
	 */
	public void setBrokers(List<Broker> brokers) {

		// Each call replaces the grouping entirely and nothing here notifies the view, so callers
		// set brokers before attaching the adapter or notify afterwards.
		this.groupedBrokers = new LinkedHashMap<String, List<Broker>>();

		if (brokers != null) {
			List<Broker> list = null;
			char preLetter = 0;
			for (Broker broker : brokers) {
				// Each broker's pinyin must be non-empty, or charAt(0) throws.
				char curLetter = broker.getPinyin().charAt(0);
				if (preLetter == 0 || preLetter != curLetter) {
					// A letter seen earlier reuses its list, so unsorted input still yields one
					// section per letter: for pinyin starting A, B, A the second A broker joins
					// the first A section and only two sections exist.
					if (groupedBrokers.containsKey(String.valueOf(curLetter))) {
						list = groupedBrokers.get(String.valueOf(curLetter));
					} else {
						list = new ArrayList<Broker>();
					}

					groupedBrokers.put(String.valueOf(curLetter), list);
					preLetter = curLetter;
				}

				list.add(broker);
			}
		}

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		List<Broker> brokers = groupedBrokers.get(groupedBrokers.keySet()
				.toArray()[groupPosition]);
		return brokers.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids stay distinct while each group has fewer than 100 children: group 2, child 5 gives
		// 205, and group 2's own id is 200.
		return groupPosition * 100 + childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		TextView tv = null;
		if (convertView == null) {
			tv = new TextView(context);
			tv.setLayoutParams(childParams);
			tv.setPadding(leftPadding, 0, 0, 0);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setBackgroundColor(context.getResources().getColor(R.color.listview_textcolor));

			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					WinnerUtils.getDimension(R.dimen.text_size_28));
			tv.setTextColor(context.getResources()
					.getColor(R.color.main_textcolor));

		} else {
			tv = (TextView) convertView;
		}

		Object[] group = groupedBrokers.keySet().toArray();
		tv.setText(groupedBrokers.get(group[groupPosition]).get(childPosition)
				.getName());
		return tv;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<Broker> brokers = groupedBrokers.get(groupedBrokers.keySet()
				.toArray()[groupPosition]);
		return brokers.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		Object[] group = groupedBrokers.keySet().toArray();
		List<Broker> brokers = groupedBrokers.get(group[groupPosition]);
		return brokers;
	}

	@Override
	public int getGroupCount() {
		// Returns zero before setBrokers, which keeps an unpopulated list empty.
		return groupedBrokers == null ? 0 : groupedBrokers.size();
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition * 100;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		TextView tv = null;
		if (convertView == null) {
			tv = new TextView(context);
			tv.setLayoutParams(groupParams);
			tv.setPadding(leftPadding, 0, 0, 0);
			tv.setGravity(Gravity.CENTER_VERTICAL);

			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					WinnerUtils.getDimension(R.dimen.text_size_28));
			tv.setTextColor(context.getResources()
					.getColor(R.color.main_color));

		} else {
			tv = (TextView) convertView;
		}

		Object[] group = groupedBrokers.keySet().toArray();
		tv.setText(String.valueOf(group[groupPosition]));
		return tv;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Returns the section position for a letter key, or -1 when no broker starts with it.
	 */
	public int indexOfLetter(String letter) {

		int i = 0;
		Object[] objects = groupedBrokers.keySet().toArray();
		for (i = 0; i < objects.length; i++) {
			if (objects[i].equals(letter)) {
				return i;
			}
		}

		return -1;
	}

	public String[] getLetters() {

		// Returns null before setBrokers; otherwise the keys in section order.
		return groupedBrokers == null ? null : groupedBrokers.keySet()
				.toArray(new String[] {});
	}

}
