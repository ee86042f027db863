/*
 * A trade home panel that inflates home_trade_normal_pbox_view and routes taps on three rows
 * (password, error-order query, bank) to fixed page codes through PageRouter. refresh and
 * setFunctionVisible do nothing, so visibility is set by the layout alone.
 */
package com.wellebex.winner.home.fragment.view.trade.normal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.home.fragment.view.trade.strategy.TradeHomeStrategyPboxView;

public class HomeTradeNormalPboxView extends HomeTradeNormalBaseView implements View.OnClickListener {

	private TradeHomeStrategyPboxView strategyView;
	
	public HomeTradeNormalPboxView(Context context) {
		super(context);
	}

	public HomeTradeNormalPboxView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initViews() {
		// This runs from the base constructor. strategyView keeps its value only because the field
		// has no initializer.
		inflate(getContext(), R.layout.home_trade_normal_pbox_view, this);
		
		strategyView = (TradeHomeStrategyPboxView) findViewById(R.id.strategy_view);
		findViewById(R.id.mima_layout).setOnClickListener(this);
		findViewById(R.id.query_layout).setOnClickListener(this);
		findViewById(R.id.bank_layout).setOnClickListener(this);
	}

	@Override
	public void setFunctionVisible(boolean visible) {
		
		
	}

	@Override
	public void refresh() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.query_layout://错单查询
			PageRouter.openPage(getContext(), "1-21-4-1-6");
			break;
		case R.id.mima_layout://密码修改
			PageRouter.openPage(getContext(), "1-21-4-4");
			break;
		case R.id.bank_layout:
			// The bank row opens a page code under the same "1-21-4" prefix as the password page.
			PageRouter.openPage(getContext(), "1-21-4-3");
			break;
		}
	}

}
