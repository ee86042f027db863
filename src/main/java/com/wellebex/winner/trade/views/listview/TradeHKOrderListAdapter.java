package com.wellebex.winner.trade.views.listview;

import android.content.Context;

/**
 * Order list of the HK trade screen. Rows expand to their menus only while showMenu is on.
 */
public class TradeHKOrderListAdapter extends TitleListAdapter {

	private boolean showMenu;

	public TradeHKOrderListAdapter(Context ctx) {
		super(ctx);
	}

	public void setShowMenu(boolean showMenu) {
		this.showMenu = showMenu;
	}

	@Override
	public void toggleExpanded(int position) {
		if (showMenu) {
			super.toggleExpanded(position);
		}
	}
}
