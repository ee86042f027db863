/*
 * A general trade home panel from home_trade_normal_view. It wires IPO, holdings, password and two
 * function links to onClick. setFunctionVisible shows or hides the function block and the password
 * row together, and setSimulated hides the rows that do not apply to simulated trading. The
 * simulated flag is shared with onClick, which adds extra Intent values for the holdings page.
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

public class HomeTradeNormalView extends HomeTradeNormalBaseView implements View.OnClickListener {

	private TradeHomeStrategyNormalView strategyView;
	private View functionLayout, mimaLayout;
	/**
	 * This initializer runs after the base constructor's initViews call, and only setSimulated
	 * changes the flag.
	 */
	private boolean simulated = false;

	public HomeTradeNormalView(Context context) {
		super(context);
	}

	public HomeTradeNormalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initViews() {
		inflate(getContext(), R.layout.home_trade_normal_view, this);

		strategyView = (TradeHomeStrategyNormalView) findViewById(R.id.strategy_view);
		functionLayout = findViewById(R.id.fuction_layout);
		mimaLayout = findViewById(R.id.mima_layout);
		findViewById(R.id.xinguTv).setOnClickListener(this);
		findViewById(R.id.chicangTv).setOnClickListener(this);
		mimaLayout.setOnClickListener(this);
		findViewById(R.id.fuction_tv1).setOnClickListener(this);
		findViewById(R.id.fuction_tv2).setOnClickListener(this);
	}

	/**
	 * The simulated flag is not checked here. Calling setFunctionVisible(true) after
	 * setSimulated(true) makes the password row visible again.
	 */
	@Override
	public void setFunctionVisible(boolean visible) {
		if (visible) {
			functionLayout.setVisibility(View.VISIBLE);
			mimaLayout.setVisibility(View.VISIBLE);
		} else {
			functionLayout.setVisibility(View.GONE);
			mimaLayout.setVisibility(View.GONE);
		}
	}

	public void setSimulated(boolean simulated) {
		this.simulated = simulated;
		if (this.simulated) {
			findViewById(R.id.xingu_layout).setVisibility(View.GONE);
			findViewById(R.id.xingu_diver).setVisibility(View.GONE);
			findViewById(R.id.mima_layout).setVisibility(View.GONE);
			// The config is read on each call. When simu_position_enable is false, the holdings
			// row is hidden as well.
			boolean simu_enable = WinnerApplication.getInstance().getAppManager().getAppConfig().getBoolean("simu_position_enable");
			if (!simu_enable) {
				findViewById(R.id.chicang_layout).setVisibility(View.GONE);
			}
		}
		// The flag is sent to the strategy view after the rows are hidden, and only if the layout
		// supplied one.
		if (strategyView != null)
			strategyView.setSimulated(this.simulated);

	}

	@Override
	public void refresh() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fuction_tv1:
			PageRouter.openPage(getContext(), "1-21-4-1-6");
			break;
        case R.id.fuction_tv2:
            PageRouter.openPage(getContext(), "1-21-4-3");
            break;
		case R.id.xinguTv:
			Intent intent = new Intent();
			intent.putExtra("sts_event_click", "sts_event_home_trade_quick_ipo");
			intent.putExtra("sts_event_name", "首页交易一键打新");
			intent.putExtra("sts_event_times", "sts_event_home_trade_quick_ipo_times");
			PageRouter.openPageWithIntent(getContext(), "1-94", intent);
			break;
		case R.id.chicangTv:
			intent = new Intent();
			// For example, when simulated, the holdings page gets activity_retain and form_moni on
			// top of the three event extras.
			if (simulated) {
				intent.putExtra("activity_retain", true);
				intent.putExtra("form_moni", true);
			}
			intent.putExtra("sts_event_click", "sts_event_home_trade_hold");
			intent.putExtra("sts_event_name", "首页交易持仓分析");
			intent.putExtra("sts_event_times", "sts_event_home_trade_hold_times");
			PageRouter.openPageWithIntent(getContext(), "1-84-1", intent);
			break;
		case R.id.mima_layout:
			PageRouter.openPage(getContext(), "1-21-4-4");
			break;
		}
	}

}
