/*
 * Sets up the quick futures order screen: it inflates the layout, attaches one shared click
 * listener to the first buy and sell rows and to the four buy and sell at price buttons, and
 * supplies the screen title.
 */
package com.wellebex.winner.trade.futures;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.trade.TradeAbstractActivity;

/**
 * 期货快速委托
 */
public class FuturesKuaiSuWeiTuoActivity extends TradeAbstractActivity {

	private Button mBuyprice_Buy_Btn;// 以买价买入按钮
	private Button mSellprice_Buy_Btn;// 以卖价买入按钮
	private Button mBuyprice_Sell_Btn;
	private Button mSellprice_Sell_Btn;

	private View.OnClickListener mBuySellListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view's id; every id reaches the default branch.
			switch (v.getId()) {
			default:
				break;
			}
		}
	};

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(R.layout.trade_futures_kuaisuweituo_activity);
		// Views are looked up only after setContentView has inflated the layout.
		loadViews();
	}

	/**
	 * 初始化views。
	 */
	private void loadViews() {
		// The two row views share the buttons' listener, so tapping a row is routed the same way
		// as a button.
		findViewById(R.id.ftt_buy1_tr).setOnClickListener(mBuySellListener);
		findViewById(R.id.ftt_sell1_tr).setOnClickListener(mBuySellListener);
		// 以买价买入按钮
		mBuyprice_Buy_Btn = (Button) findViewById(R.id.buyprice_buy_btn);
		// 以卖价买入按钮
		mSellprice_Buy_Btn = (Button) findViewById(R.id.sellprice_buy_btn);
		// 以买价卖出按钮
		mBuyprice_Sell_Btn = (Button) findViewById(R.id.buyprice_sell_btn);
		// 以卖价卖出按钮
		mSellprice_Sell_Btn = (Button) findViewById(R.id.sellprice_sell_btn);
		// 设置监听
		mBuyprice_Buy_Btn.setOnClickListener(mBuySellListener);
		mSellprice_Buy_Btn.setOnClickListener(mBuySellListener);
		mBuyprice_Sell_Btn.setOnClickListener(mBuySellListener);
		mSellprice_Sell_Btn.setOnClickListener(mBuySellListener);
	}

	@Override
	public CharSequence getCustomeTitle() {
		// The title comes from a fixed string resource, unlike the bank transfer screen's
		// direction-dependent title.
		return getResources().getString(R.string.ftt_kuaisuweituo);
	}

}
