/*
 * Hosts a TradeQueryListPage as its whole content, feeds it the type names from the factory's
 * stock query source, and refills the list on every resume.
 */
package com.wellebex.winner.trade.query;

import android.os.Bundle;

import com.wellebex.winner.tools.TradePageFactory;
import com.wellebex.winner.trade.TradeAbstractActivity;

public class TradeQueryListActivity extends TradeAbstractActivity {

	private TradeQueryListPage mPage;

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		mPage = new TradeQueryListPage(this);
		mPage.activate();
		setContentView(mPage);
		mPage.setTypeNameSource(TradePageFactory.createStockQueryPage(getActivityId()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mPage.restoreFocus();
	}

}
