/*
 * Supplies a trade home's Ninecase menu, money adapter and list rows, and receives its item
 * clicks, money clicks, refresh and pause.
 */
package com.wellebex.winner.trade.home;

import android.content.Context;
import android.widget.ListAdapter;

import com.wellebex.winner.model.TradeMenuIcon;
import com.wellebex.winner.trade.model.TypeName;

import java.util.List;

public interface TradeHomeBusiness {

	List<TradeMenuIcon> createNinecase();

	ListAdapter createMoneyAdapter(Context context);

	List<TypeName> createListItems();

	void onListItemClick(Context context, TypeName item);

	void onMoneyClick(Context context);
	void onPause();
	void onRefresh();
}
