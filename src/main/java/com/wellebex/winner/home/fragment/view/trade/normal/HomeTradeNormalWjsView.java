/*
 * A trade home panel that inflates home_trade_normal_wjs_view and routes taps on three rows
 * (password, error-order query, bank) to fixed page codes through PageRouter. Its refresh and
 * setFunctionVisible are empty, so the layout alone controls what is shown.
 */
package com.wellebex.winner.home.fragment.view.trade.normal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.home.fragment.view.trade.strategy.TradeHomeStrategyWjsView;

public class HomeTradeNormalWjsView extends HomeTradeNormalBaseView implements View.OnClickListener {

	private TradeHomeStrategyWjsView strategyView;
	
	public HomeTradeNormalWjsView(Context context) {
		super(context);
	}

	public HomeTradeNormalWjsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initViews() {
		inflate(getContext(), R.layout.home_trade_normal_wjs_view, this);
		
		// This runs from the base constructor, so strategyView must keep no field initializer, or
		// the value set here would be lost.
		strategyView = (TradeHomeStrategyWjsView) findViewById(R.id.strategy_view);
		findViewById(R.id.mima_layout).setOnClickListener(this);
		findViewById(R.id.bank_layout).setOnClickListener(this);
		findViewById(R.id.query_layout).setOnClickListener(this);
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
			// The query and bank pages use the "1-21-50" prefix, while the password page shares
			// "1-21-4-4" with the other panels.
			PageRouter.openPage(getContext(), "1-21-50-1-4");
			break;
		case R.id.mima_layout://密码修改
			PageRouter.openPage(getContext(), "1-21-4-4");
			break;
		case R.id.bank_layout:
			PageRouter.openPage(getContext(), "1-21-50-9");
			break;
		}
	}

}
