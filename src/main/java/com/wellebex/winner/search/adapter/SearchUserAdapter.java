/*
 * Adapter for SearchUser rows built on BaseListAdapter. Each setItems call first captures the
 * signed-in user's open id, and getView then hides the action control on the row whose userId
 * equals it.
 */
package com.wellebex.winner.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.winner.adapter.BaseListAdapter;
import com.wellebex.winner.cache.SessionManager;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.search.view.SearchUserItem;

import java.util.List;

public class SearchUserAdapter extends BaseListAdapter<SearchUser> {

	/**
	 * Empty string when nobody is signed in; it is only set in setItems, so items must be supplied
	 * through setItems before any row is drawn.
	 */
	private String openId;

	public SearchUserAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchUserItem item;
		if (convertView==null) {
			item = new SearchUserItem(context);
		} else {
			item = (SearchUserItem) convertView;
		}

		SearchUser user = getItem(position);
		boolean isSelfUser = openId.equals(user.getUserId());
		item.setActionHidden(isSelfUser);

		item.bindData(getItem(position));
		return item;
	}

	@Override
	public void setItems(List<SearchUser> items) {
		SessionManager manager = WinnerApplication.getInstance().getAppManager();
		if (manager.hasCurrentUser()){
			openId = manager.getClientPrefs().getString("hs_openid");
		} else{
			openId = "";
		}
		super.setItems(items);
	}
}
