/*
 * Lists entries under two fixed group headers, each row showing title, owner, start time,
 * duration, price and description. Setting the children map also replaces the groups with both tab
 * titles in order, but only when the map has the first tab's key; otherwise the groups stay as
 * they were. A price of exactly "0" is displayed as the free word and hides the label beside it.
 */
package com.wellebex.winner.live;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.ExpandableGroupAdapter;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.Arrays;
import java.util.List;

public class LiveSecretAdapter extends ExpandableGroupAdapter<LiveSecretItem> {

	/**
	 * Both constants serve as group titles, and the first is checked as a key in the children map.
	 */
	public static final String TAB_FIRST="最新";
	
	public static final String TAB_SECOND="往期";
	
	public LiveSecretAdapter(Context context) {
		super(context);
	}

	@Override
	public void setChildrenMap(
			SimpleArrayMap<String, List<LiveSecretItem>> mapChildren) {
		super.setChildrenMap(mapChildren);
		
		if(mapChildren.containsKey(TAB_FIRST)){
			// The second tab is added even when the map has no entry under it.
			setGroups(Arrays.asList(new String[]{TAB_FIRST,TAB_SECOND}));
		}
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		TextView groupTitle=null;
		
		if (convertView == null) {
			// Header styling is applied only when the header is first created; recycled headers
			// just get new text.
			groupTitle=new TextView(context);
			groupTitle.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,WinnerUtils.dpToPx(30.0F)));
			groupTitle.setPadding(context.getResources()
					.getDimensionPixelSize(R.dimen.page_padding), 0, 0, 0);
			groupTitle.setGravity(Gravity.CENTER_VERTICAL);
			groupTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
					WinnerUtils.getDimension(com.wellebex.quotewidget.R.dimen.font_size_12));
			groupTitle.setTextColor(context.getResources().getColor(R.color.font_color9));
			groupTitle.setBackgroundColor(context.getResources()
					.getColor(R.color.bg_color3));
		} else {
			groupTitle = (TextView)convertView;
		}
		groupTitle.setText(getGroup(groupPosition).toString());
		return groupTitle;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.live_secret_list_item, null);
		}
		
		TextView title=(TextView) convertView.findViewById(R.id.live_secret_name);
		TextView owner=(TextView) convertView.findViewById(R.id.live_secret_owner);
		TextView start_time=(TextView) convertView.findViewById(R.id.live_secret_start_time);
		TextView duration=(TextView) convertView.findViewById(R.id.live_secret_duration);
		TextView price=(TextView) convertView.findViewById(R.id.live_secret_price);
		TextView free_label=(TextView) convertView.findViewById(R.id.live_secret_free_label);
		TextView description=(TextView) convertView.findViewById(R.id.live_secret_description);
		
		LiveSecretItem item=getChild(groupPosition, childPosition);
		
		title.setText(item.getTitle());
		
		owner.setText(item.getOwner());
		
		start_time.setText(item.getStartTime());
		
		duration.setText(item.getDuration());
		
		String priceStr=item.getPrice();
		
		// Only the exact string "0" counts as free; for example, "0.00" is shown as it is, with
		// the label visible.
		if(priceStr.equals("0")){
			priceStr="免费";
		}
		
		price.setText(priceStr);
		
		// INVISIBLE rather than GONE keeps the label's space in the layout while it is hidden.
		free_label.setVisibility(priceStr.equals("免费")?View.INVISIBLE:View.VISIBLE);
		
		description.setText(item.getDescription());
		
		return convertView;
	}
}
