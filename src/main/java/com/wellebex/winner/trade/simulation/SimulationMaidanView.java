/*
 * Strategy trade view for the simulation contest. It replaces the parent's view setup with a
 * simulation layout inflated through LayoutHelper and rebinds the strategy view and the two
 * function buttons to it. Activity results go only to the helper, and refresh updates the parent
 * first, then the helper.
 */
package com.wellebex.winner.trade.simulation;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.home.fragment.view.trade.normal.HomeTradeMaidanView;
import com.wellebex.winner.home.fragment.view.trade.strategy.TradeHomeStrategyMaidanView;

/**
 * 模拟炒股 买单
 * 
 * 
 */

public class SimulationMaidanView extends HomeTradeMaidanView {

	/**
	 * Assigned in initViews, not at declaration. If a parent constructor calls initViews, a
	 * declaration initializer would run afterwards and overwrite it.
	 */
	private LayoutHelper layoutHelper;

	public SimulationMaidanView(Context context) {
		super(context);
	}

	public SimulationMaidanView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initViews() {
		layoutHelper = new LayoutHelper();
		layoutHelper.init(SimulationMaidanView.this, R.layout.simulation_maidan_view);
		// strategyView and functionLayout are parent fields and must point into the simulation
		// layout, or the parent would act on views that are not shown.
		strategyView = (TradeHomeStrategyMaidanView) findViewById(R.id.strategy_view);
        functionLayout = findViewById(R.id.fuction_layout);
        findViewById(R.id.fuction_tv1).setOnClickListener(SimulationMaidanView.this);
        findViewById(R.id.fuction_tv2).setOnClickListener(SimulationMaidanView.this);
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// The parent's result handling is not called, so only the helper decides whether a result
		// was consumed.
		return layoutHelper.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void refresh() {
		super.refresh();
		layoutHelper.refresh();
	}
}
