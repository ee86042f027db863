package com.wellebex.winner.trade.simulation;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.home.fragment.view.trade.strategy.TradeHomeStrategyView;

/**
 * Puts a simulation layout into a trade-home view in place of the view's own layout, and
 * refreshes the strategy list it holds.
 */
class LayoutHelper {

	private ViewGroup host;

	void init(ViewGroup host, int layoutId) {
		this.host = host;
		LayoutInflater.from(host.getContext()).inflate(layoutId, host, true);
	}

	/**
	 * The simulation layouts start no activity for a result, so nothing is handled here.
	 */
	boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	void refresh() {
		View strategyView = host == null ? null : host.findViewById(R.id.strategy_view);
		if (strategyView instanceof TradeHomeStrategyView) {
			((TradeHomeStrategyView) strategyView).loadStrategies();
		}
	}
}
