/*
 * Renders each row of the trade home money summary, one row per QuoteInfo, as a list adapter built
 * on TradeTopBar. The QuoteInfo price fields serve as money slots: buy price shows as the balance,
 * sell price as income, high price as market value, and day income in the fourth slot.
 * setBuyPowerLabel can replace the fourth slot's label. A row coded "--" shows dashes. The
 * hidden-amount flag masks the figures after they are written.
 */
package com.wellebex.winner.trade.bus.stock;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.home.fragment.view.trade.top.TradeTopBar;
import com.wellebex.winner.trade.model.QuoteInfo;
import com.wellebex.winner.trade.utils.DisplayNameUtils;
import com.wellebex.winner.utils.NumberFormatter;

public class MoneyListAdapter extends TradeTopBar {

	public MoneyListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.trade_home_money_item, null);
		}
		TextView typeView = (TextView) view
				.findViewById(R.id.trade_money_type);
		TextView balanceView = (TextView) view
				.findViewById(R.id.trade_money_amount);
		TextView marketView = (TextView) view
				.findViewById(R.id.trade_money_market);

		TextView incomeView = (TextView) view
				.findViewById(R.id.trade_money_income);
		
		TextView buyPowerView = (TextView) view
				.findViewById(R.id.trade_money_buy_power);
		
		TextView buyPowerLabelView = (TextView) view.findViewById(R.id.trade_money_buy_power_label);
		// The label is reset on every bind because views are recycled; a label passed to
		// setBuyPowerLabel then overrides the default.
		buyPowerLabelView.setText("当日盈亏");
		if(!TextUtils.isEmpty(buyPowerLabel)){
			buyPowerLabelView.setText(buyPowerLabel);
		}
		TextView accountView = (TextView) view.findViewById(R.id.account_tv);
		TextView account_type = (TextView) view.findViewById(R.id.account_type);
		// Same id as typeView, so both names point at one view, and the visibility check below
		// decides whether its caption is seen.
		TextView moneyTypeView = (TextView) view.findViewById(R.id.trade_money_type);
		// With a logout pending on the current session, the income caption reads total profit
		// instead of the layout default.
		if(WinnerApplication.getInstance().getDataManager().getCurrentSession() != null && WinnerApplication.getInstance().getDataManager().getCurrentSession().isLogoutPending()){
			TextView tv_profit_label = (TextView) view
					.findViewById(R.id.trade_money_income_label);
			tv_profit_label.setText("总盈亏");
		}

		QuoteInfo item = (QuoteInfo) getItem(position);
		// A code of "--" marks a row with no data, so every figure and both account fields get
		// dashes.
		if (!TextUtils.isEmpty(item.getCode()) && item.getCode().equals("--")) {
			balanceView.setText("--");
			incomeView.setText("--");
			marketView.setText("--");
			buyPowerView.setText("--");
			accountView.setText("--");
			account_type.setText("--");
			moneyTypeView.setText("--");

		} else {
			// The locals do not follow their names. balance holds the sell price and goes to the
			// income view. assetBalance holds day income and goes to the fourth slot.
			float balance = item.getSellPrice();
			float assetBalance = item.getDayIncome();
			balanceView.setText(NumberFormatter.formatAmount(item.getBuyPrice()));
			incomeView.setText(NumberFormatter.formatAmount(balance));
			marketView.setText(NumberFormatter.formatAmount(item.getHighPrice()));
			buyPowerView.setText(NumberFormatter.formatAmount(assetBalance));
		}
		

		
		typeView.setText("(" + DisplayNameUtils.getCurrencyName(item.getCode()) + ")");
		
		// Masking runs after the figures are set, so it overwrites them, dashes included; the icon
		// image switches to match the state.
		if (isAmountHidden()) {
			ImageView hideIv = (ImageView)view.findViewById(R.id.hide_Iv);
			hideIv.setImageResource(R.drawable.zichan_hide_h);
			balanceView.setText("******");
			incomeView.setText("**");
			marketView.setText("**");
			buyPowerView.setText("**");
		} else {
			ImageView hideIv = (ImageView)view.findViewById(R.id.hide_Iv);
			hideIv.setImageResource(R.drawable.zichan_hide);
		}
		
		// The adapter itself listens for taps on the hide icon.
		view.findViewById(R.id.hide_Iv).setOnClickListener(this);
		// Called on every bind, so the account fields are refilled after any dashes set for a
		// placeholder row.
		refreshTitle(accountView, account_type);
	
		// The currency caption shows only when there is more than one row. With a single row it is
		// hidden, so the text set earlier is not seen.
		if(getCount() > 1){
			moneyTypeView.setVisibility(View.VISIBLE);
			moneyTypeView.setText("(" + DisplayNameUtils.getCurrencyName(item.getCode()) + ")");
		}else{
			moneyTypeView.setVisibility(View.GONE);
		}
		
		
		return view;
	}

	private String buyPowerLabel;

	public void setBuyPowerLabel(String string) {
		this.buyPowerLabel = string;
		
	}
	

}
