/*
 * Normal trade view for the simulation contest. Its setup inflates a simulation layout through
 * LayoutHelper, rebinds the strategy view and wires the query row. Activity results go only to the
 * helper, refresh updates the parent and then the helper, and market-code changes reach the
 * strategy view after the parent sees them.
 */
package com.wellebex.winner.trade.simulation;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.home.fragment.view.trade.normal.HomeTradeMoniNormalView;
import com.wellebex.winner.home.fragment.view.trade.strategy.TradeHomeStrategyNormalView;

/**
 * 模拟炒股 普通
 * 
 * 
 */

public class SimulationNormalView extends HomeTradeMoniNormalView {

	/**
	 * Set during initViews and not at declaration, so an initializer here could overwrite it if a
	 * parent constructor runs initViews.
	 */
	private LayoutHelper layoutHelper;

	public SimulationNormalView(Context context) {
		super(context);
	}

	public SimulationNormalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initViews() {
		layoutHelper = new LayoutHelper();
		layoutHelper.init(SimulationNormalView.this, R.layout.simulation_normal_view);
		strategyView = (TradeHomeStrategyNormalView) findViewById(R.id.strategy_view);
        findViewById(R.id.query_layout).setOnClickListener(this);
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// The parent's own result handling is skipped, and the helper's answer is returned as is.
		return layoutHelper.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void refresh() {
		super.refresh();
		layoutHelper.refresh();
	}

	@Override
	public void onMarketCodeChanged(String marketCode) {
		super.onMarketCodeChanged(marketCode);
		// Keeps the strategy view's market in step with the market the parent just switched to.
		strategyView.setMarketCode(marketCode);
	}

}
