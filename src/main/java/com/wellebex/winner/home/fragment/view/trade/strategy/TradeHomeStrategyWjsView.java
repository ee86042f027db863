/*
 * Grid variant that lists four fixed ids with a "-1" suffix and opens each one's default trade URL
 * on click. Users without a current session are routed to page "1-21` first, with the URL passed
 * as next_activity_id.
 */
package com.wellebex.winner.home.fragment.view.trade.strategy;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.trade.strategy.StrategyItem;
import com.wellebex.winner.trade.strategy.StrategyManager;

import java.util.List;

public class TradeHomeStrategyWjsView extends TradeHomeStrategyView {

	public TradeHomeStrategyWjsView(Context context) {
		super(context);
	}

	public TradeHomeStrategyWjsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void openStrategy(String strategyId) {
		String url = StrategyManager.getDefaultTradeUrl(strategyId);
		// An empty or null URL opens nothing.
		if (!TextUtils.isEmpty(url)) {
			if (WinnerApplication.getInstance().getDataManager().getCurrentSession() == null) {
				// 未登录，跳转到登录页
				Intent intent = new Intent();
				intent.putExtra("next_activity_id", url);
				PageRouter.openPageWithIntent(getContext(), "1-21", intent);
			} else {
				PageRouter.openPage(getContext(), url);
			}
		}
	}

	@Override
	public void loadStrategies() {
		// Runs from the parent's init during super() and replaces the parent's list, so no "189"
		// edit entry is added.
		List<StrategyItem> hkstrategyItems = StrategyManager.buildStrategyItems("903-1,901-1,902-1,904-1");
		strategyAdapter.setStrategies(hkstrategyItems);
		strategyAdapter.notifyDataSetChanged();
	}
}
