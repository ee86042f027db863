/*
 * Renders each QuoteInfo in the futures money list as one row of four amounts, and colours the
 * third amount by its sign. The QuoteInfo fields hold balances, not prices.
 * TradeHomeFuturesActivity fills lowPrice, prevClose, highPrice and sellPrice from the account
 * response, and getView reads them back into t1 to t4 in that order.
 */
package com.wellebex.winner.trade.futures;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.BaseListAdapter;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.model.QuoteInfo;
import com.wellebex.winner.utils.NumberFormatter;

public class FuturesMoneyAdapter extends BaseListAdapter {

	/**
	 * Read once, when the adapter is constructed, so the current session must already have a trade
	 * account at that point.
	 */
	private String brokerType = WinnerApplication.getInstance().getDataManager()
			.getCurrentSession().getTradeAccount().getBrokerType();

	public FuturesMoneyAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.trade_futures_home_money_item, null);
		}

		TextView t1 = (TextView) view.findViewById(R.id.trade_futures_money_t1);
		TextView t2 = (TextView) view.findViewById(R.id.trade_futures_money_t2);
		TextView t3 = (TextView) view.findViewById(R.id.trade_futures_money_t3);
		TextView t4 = (TextView) view.findViewById(R.id.trade_futures_money_t4);

		// Only the credit case relabels label2. Because brokerType is fixed for the adapter's
		// lifetime, every recycled row gets the same label.
		if (WinnerUtils.isCreditTradeType(brokerType)) {
			TextView label2 = (TextView) view.findViewById(R.id.label2);
			label2.setText("保证金");
		}

		QuoteInfo moneyInfo = (QuoteInfo) getItem(position);

		// sellPrice holds the floating profit set by the activity, and its sign picks the colour
		// below.
		float floatProfit = moneyInfo.getSellPrice();

		t1.setText(NumberFormatter.formatAmountOrDash(moneyInfo.getLowPrice()));
		t2.setText(NumberFormatter
				.formatAmountOrDash(moneyInfo.getPrevClose()));
		t3.setText(NumberFormatter.formatAmountOrDash(floatProfit));
		t4.setText(NumberFormatter
				.formatAmountOrDash(moneyInfo.getHighPrice()));

		// Zero keeps the default text colour. For example, 35.2 picks stock_up_color and -8 picks
		// stock_down_color.
		int datoColorId = R.color.main_textcolor;
		if (floatProfit > 0) {
			datoColorId = R.color.stock_up_color;
		} else if (floatProfit < 0) {
			datoColorId = R.color.stock_down_color;
		}
		t3.setTextColor(context.getResources().getColor(datoColorId));
		
		return view;
	}

}
