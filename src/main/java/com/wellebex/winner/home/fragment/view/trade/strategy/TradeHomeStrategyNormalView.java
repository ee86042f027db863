/*
 * Grid variant whose clicks open a trade URL built from the strategy id and the inherited
 * simulated flag. Users without a current session are first routed to page "1-21" with the URL as
 * next_activity_id. loadStrategies fills the parent's adapter with four fixed ids.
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

public class TradeHomeStrategyNormalView extends TradeHomeStrategyView {

	public TradeHomeStrategyNormalView(Context context) {
		super(context);
	}

	public TradeHomeStrategyNormalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Stored by setMarketCode; the code here does not read it.
	 */
	protected String marketCode;

	public void setMarketCode(String marketCode) {
		this.marketCode = marketCode;
	}

	@Override
	protected void openStrategy(String strategyId) {
		// Passing simulated lets the URL differ between real and simulated trading, unlike the
		// sibling views that call getDefaultTradeUrl.
		String url = StrategyManager.buildTradeUrl(strategyId, simulated);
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
		// Runs from the parent constructor, so marketCode and simulated are still at their
		// defaults at this point.
		List<StrategyItem> hkstrategyItems = StrategyManager.buildStrategyItems("903,901,902,904");
		strategyAdapter.setStrategies(hkstrategyItems);
		strategyAdapter.notifyDataSetChanged();
	}
}
