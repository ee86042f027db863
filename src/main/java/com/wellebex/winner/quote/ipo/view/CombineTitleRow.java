/*
 * Adds a group key to TitleListItem; CombineTitleAdapter compares neighbouring keys with equals to
 * place headers.
 */
package com.wellebex.winner.quote.ipo.view;

import com.wellebex.winner.trade.views.listview.TitleListItem;

public class CombineTitleRow extends TitleListItem {

	private Object groupKey;

	public Object getGroupKey() {
		return groupKey;
	}

	public void setGroupKey(Object groupKey) {
		this.groupKey = groupKey;
	}

}
