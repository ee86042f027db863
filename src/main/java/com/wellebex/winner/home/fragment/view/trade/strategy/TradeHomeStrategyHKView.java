/*
 * Hong Kong variant of the home strategy grid. It fills the parent's adapter with four fixed ids
 * that carry a "-2" suffix. A click opens the strategy's default trade URL, and users without a
 * current session are first sent to page "1-21" with that URL as next_activity_id.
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

/**
 * 港股策略显示
 */
public class TradeHomeStrategyHKView extends TradeHomeStrategyView {

	public TradeHomeStrategyHKView(Context context) {
		super(context);
	}

	public TradeHomeStrategyHKView(Context context, AttributeSet attrs) {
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
		// This runs from the parent's init during super(), so it may only use fields the parent
		// has already set. Unlike the parent, it adds no "189" edit entry.
		List<StrategyItem> hkstrategyItems = StrategyManager.buildStrategyItems("901-2,902-2,903-2,904-2");
		strategyAdapter.setStrategies(hkstrategyItems);
		strategyAdapter.notifyDataSetChanged();
	}
}
