/*
 * Row action hook; SearchResultView casts each clicked row view to it and calls onAction.
 */
package com.wellebex.winner.search.adapter;

public interface ItemActionListener {
	void onAction(String argument);
}
