/*
 * Grid variant that shows four fixed strategy ids and opens each one's default trade URL on click.
 * Users without a current session go first to page "1-21", carrying the URL as next_activity_id.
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

public class TradeHomeStrategyPboxView extends TradeHomeStrategyView {

	public TradeHomeStrategyPboxView(Context context) {
		super(context);
	}

	public TradeHomeStrategyPboxView(Context context, AttributeSet attrs) {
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
		// Called from the parent's init during super(); it replaces the parent's list, including
		// the "189" edit entry the parent would add.
		List<StrategyItem> hkstrategyItems = StrategyManager.buildStrategyItems("903,901,902,904");
		strategyAdapter.setStrategies(hkstrategyItems);
		strategyAdapter.notifyDataSetChanged();
	}
}
