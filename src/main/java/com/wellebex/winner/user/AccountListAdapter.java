/*
 * Feeds a two-level expandable list in which each AccountGroup is a header row and each of its
 * TradeAccount entries is a child row under it. The caller supplies the groups after construction
 * through setGroups, and until then the list shows nothing. Header rows show the group name
 * followed by a fixed suffix. Child rows show the broker name looked up by broker id and the
 * account passed through maskFirstHalf. Every bound row is tagged with its group and child
 * positions, with child -1 marking a header, so handlers can recover the account from the view
 * alone.
 */
package com.wellebex.winner.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.model.TradeAccount;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.BrokerUtils;

import java.util.List;

public class AccountListAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * Null until setGroups is called; the two count methods treat null as empty, but the other
	 * getters expect it to be set.
	 */
	private List<AccountGroup> groups;

	public AccountListAdapter(Context context) {
		this.context = context;
	}

	public void setGroups(List<AccountGroup> groups) {
		this.groups = groups;
	}

	@Override
	public int getGroupCount() {
		return groups != null ? groups.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups != null ? groups.get(groupPosition).getAccounts().size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupName(groupPosition);
	}

	public String getGroupName(int groupPosition) {
		return groups.get(groupPosition).getName();
	}

	public TradeAccount getAccount(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getAccounts()
				.get(childPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getAccount(groupPosition, childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Packs both positions into one id, e.g. group 2, child 5 gives 2005; ids stay distinct
		// only while every group has fewer than 1000 children.
		return groupPosition * 1000 + childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids come from positions rather than from the accounts, so they change whenever the data
		// shifts.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when no recycled view is offered; otherwise the old view is reused and
			// its text and tags are overwritten.
			convertView = LayoutInflater.from(context).inflate(R.layout.my_bind_account_grop_item, null);
		}
		
		((TextView)convertView.findViewById(R.id.text))
			.setText(getGroupName(groupPosition) + "账户");

		convertView.setTag(R.id.view_tag_first, groupPosition);
		convertView.setTag(R.id.view_tag_child, -1);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_bind_account_item, null);
		}

		((TextView)convertView.findViewById(R.id.text))
		.setText(BrokerUtils.getBrokerById(getAccount(groupPosition, childPosition).getBrokerId()).getName());
		
		((TextView)convertView.findViewById(R.id.text_child))
			.setText(WinnerUtils.maskFirstHalf(getAccount(groupPosition, childPosition).getAccount()));
		
		// Tags are rewritten on every bind because a recycled view may still carry another row's
		// positions.
		convertView.setTag(R.id.view_tag_first, groupPosition);
		convertView.setTag(R.id.view_tag_child, childPosition);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
