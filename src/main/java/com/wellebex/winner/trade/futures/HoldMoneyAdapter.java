/*
 * Renders each QuoteInfo as a six-row money block headed by a currency name, with fixed labels on
 * the left and amounts on the right. The amounts come from the QuoteInfo price fields in this
 * order: buyPrice, sellPrice, highPrice, lowPrice, prevClose and limitPrice. Each one passes
 * through NumberFormatter.formatAmountOrDash. The fifth amount, read from prevClose, is the
 * floating profit and is coloured by its sign. The second label depends on whether the account's
 * broker type is a credit type.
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
import com.wellebex.winner.trade.utils.DisplayNameUtils;
import com.wellebex.winner.utils.NumberFormatter;

public class HoldMoneyAdapter extends BaseListAdapter {

	/**
	 * Captured from the current session's trade account when the adapter is built, so that session
	 * must exist by then.
	 */
	private String brokerType = WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getBrokerType();
	
	public HoldMoneyAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.trade_hold_money_item, null);
		}

		TextView money_type = (TextView) view.findViewById(R.id.money_type);
		TextView hold_key_1 = (TextView) view.findViewById(R.id.hold_key_1);
		TextView hold_key_2 = (TextView) view.findViewById(R.id.hold_key_2);
		TextView hold_key_3 = (TextView) view.findViewById(R.id.hold_key_3);
		TextView hold_key_4 = (TextView) view.findViewById(R.id.hold_key_4);
		TextView hold_key_5 = (TextView) view.findViewById(R.id.hold_key_5);
		TextView hold_key_6 = (TextView) view.findViewById(R.id.hold_key_6);
		TextView hold_value_1 = (TextView) view.findViewById(R.id.hold_value_1);
		TextView hold_value_2 = (TextView) view.findViewById(R.id.hold_value_2);
		TextView hold_value_3 = (TextView) view.findViewById(R.id.hold_value_3);
		TextView hold_value_4 = (TextView) view.findViewById(R.id.hold_value_4);
		TextView hold_value_5 = (TextView) view.findViewById(R.id.hold_value_5);
		TextView hold_value_6 = (TextView) view.findViewById(R.id.hold_value_6);
		
		// On every call, the image beside the sixth value is hidden and the sixth value is made
		// visible. A recycled view therefore always ends in this state, whatever it showed before.
		view.findViewById(R.id.hold_value6_image).setVisibility(View.GONE);
		
		// Labels are rewritten on each call, not only after inflation. This keeps the second label
		// of a reused view in step with brokerType.
		hold_key_1.setText("可用资金");

		if (WinnerUtils.isCreditTradeType(brokerType)) {
		
			hold_key_2.setText("保证金");
			
		} else {
			hold_key_2.setText("可取资金");
			
		}

		hold_key_3.setText("资金余额");
		hold_key_4.setText("期权权益");
		hold_key_5.setText("浮动盈亏");
		hold_key_6.setText("冻结资金");
		

		QuoteInfo moneyInfo = (QuoteInfo) getItem(position);

		// prevClose carries the floating-profit amount shown in the fifth row and decides its
		// colour.
		float floatProfit = moneyInfo.getPrevClose();

		// 币种名称
		money_type.setText(DisplayNameUtils.getCurrencyName(moneyInfo.getCode()));

		hold_value_1.setText(NumberFormatter.formatAmountOrDash(moneyInfo.getBuyPrice()));
		hold_value_2.setText(NumberFormatter.formatAmountOrDash(moneyInfo.getSellPrice()));
		hold_value_3.setText(NumberFormatter.formatAmountOrDash(moneyInfo.getHighPrice()));
		hold_value_4.setText(NumberFormatter.formatAmountOrDash(moneyInfo.getLowPrice()));
		hold_value_5.setText(NumberFormatter.formatAmountOrDash(floatProfit));
		hold_value_6.setText(NumberFormatter.formatAmountOrDash(moneyInfo.getLimitPrice()));
		hold_value_6.setVisibility(View.VISIBLE);
		
		// For example, 120.5 gives stock_up_color, -3 gives stock_down_color, and 0 keeps
		// main_textcolor.
		int floatProfitColorId = R.color.main_textcolor;
		if (floatProfit > 0) {
			floatProfitColorId = R.color.stock_up_color;
		} else if (floatProfit < 0) {
			floatProfitColorId = R.color.stock_down_color;
		}
		hold_value_5.setTextColor(context.getResources().getColor(floatProfitColorId));

		return view;
	}

}
