/*
 * Keeps one stock's deal details; each set replaces the old value and calls notifyObserver, even
 * when the new value is null.
 */
package com.wellebex.quotewidget.viewmodel;

import com.wellebex.quotewidget.item.DealDetails;

/** The tick (deal) list of one stock. */
public class TickViewModel extends ViewModel {
	private DealDetails mDealDetails;

	public DealDetails getDealDetailsData() {
		return mDealDetails;
	}

	public void setDealDetailsData(DealDetails dealDetails) {
		mDealDetails = dealDetails;
		notifyObserver();
	}
}
