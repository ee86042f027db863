/*
 * The trading header view for the contest. It sets a back button, a coupon button and two tabs,
 * supplies simulation variants of the strategy and normal trade views, and opens the coupon page
 * when the coupon button is tapped.
 */
package com.wellebex.winner.trade.simulation;

import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.home.fragment.view.trade.HomeTradeLoginMaidanView;
import com.wellebex.winner.home.fragment.view.trade.normal.HomeTradeNormalBaseView;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.trade.model.TypeName;

/**
 * 模拟炒股大赛
 * 
 * 
 */

public class SimulationGameView extends HomeTradeLoginMaidanView {

	public SimulationGameView(AbstractActivity activity) {
		super(activity);
	}

	@Override
	protected void initHeader() {
		super.initHeader();

		// Slot 0 gets the back button and slot 1 the coupon button labelled "道具", whose id
		// "coupon" is matched in onHeaderClick.
		headerView.setButtons(0,
				new TypeName[]{new TypeName("head_btn_back", null)});
		headerView.setButtons(1,
				new TypeName[]{new TypeName("coupon", "道具")});

		// The tab ids "1" and "2" stand for strategy trading and normal trading, in that order.
		headerView.setTabs(1, new TypeName("1", "策略交易"), new TypeName("2", "普通交易"));
	}

	@Override
	protected HomeTradeNormalBaseView createMaidanView() {
		return new SimulationMaidanView(getContext());
	}

	@Override
	protected HomeTradeNormalBaseView createNormalView() {
		return new SimulationNormalView(getContext());
	}

	@Override
	public void onHeaderClick(String id) {
		// "coupon" is handled here. Other ids go to the parent.
		if (id.equals("coupon")) {	//	道具
			PageRouter.openPage(getContext(), "1-108-1");
		} else {
			super.onHeaderClick(id);
		}
	}

	
}
