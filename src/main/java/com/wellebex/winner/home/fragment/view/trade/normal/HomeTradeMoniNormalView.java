/*
 * A simulated-trading home panel. initViews inflates home_trade_moni_normal_view, wires the
 * holdings and query rows to onClick, and marks the strategy view as simulated. refresh and
 * setFunctionVisible do nothing, so the view's content is fixed once it is built.
 */
package com.wellebex.winner.home.fragment.view.trade.normal;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.home.fragment.view.trade.strategy.TradeHomeStrategyNormalView;

public class HomeTradeMoniNormalView extends HomeTradeNormalBaseView implements View.OnClickListener {

	protected TradeHomeStrategyNormalView strategyView;

	public HomeTradeMoniNormalView(Context context) {
		super(context);
	}

	public HomeTradeMoniNormalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initViews() {
		// This runs from the base constructor, before any field initializer of this class.
		// strategyView must stay without an initializer, or that initializer would overwrite the
		// value set here.
		inflate(getContext(), R.layout.home_trade_moni_normal_view, this);

		strategyView = (TradeHomeStrategyNormalView) findViewById(R.id.strategy_view);

        View chicang_layout = findViewById(R.id.chicang_layout);
        chicang_layout.setOnClickListener(this);
		findViewById(R.id.query_layout).setOnClickListener(this);

        // The config is read once at build time. If simu_position_enable is false, the holdings
        // row stays hidden for the life of the view.
        boolean simu_enable = WinnerApplication.getInstance().getAppManager().getAppConfig().getBoolean("simu_position_enable");
        if (!simu_enable) {
            chicang_layout.setVisibility(View.GONE);
        }

		strategyView.setSimulated(true);
	}

	@Override
	public void refresh() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.query_layout:
				PageRouter.openPage(getContext(), "1-82-4-1-6");
				break;
			case R.id.chicang_layout:
				Intent intent = new Intent();
				// Unlike the other panels, the holdings page always gets activity_retain and
				// form_moni here, because this panel exists only for simulated mode.
				intent.putExtra("activity_retain", true);
				intent.putExtra("form_moni", true);
				intent.putExtra("sts_event_click", "sts_event_home_trade_hold");
				intent.putExtra("sts_event_name", "首页交易持仓分析");
				intent.putExtra("sts_event_times", "sts_event_home_trade_hold_times");
				PageRouter.openPageWithIntent(getContext() , "1-84-1" , intent);
				break;
        }
	}

	@Override
	public void setFunctionVisible(boolean visible) {
	}


}
