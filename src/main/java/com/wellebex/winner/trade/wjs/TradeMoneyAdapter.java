/*
 * Fills one row of the trade home money list for each item. It reuses or inflates the row layout
 * and reads figures from the item's QuoteInfo, writing them formatted or as "--" placeholders. A
 * privacy flag from the inherited top bar then masks the figures. The row's hide icon uses the
 * adapter itself as its click listener.
 */
package com.wellebex.winner.trade.wjs;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.home.fragment.view.trade.top.TradeTopBar;
import com.wellebex.winner.trade.model.QuoteInfo;
import com.wellebex.winner.trade.utils.DisplayNameUtils;
import com.wellebex.winner.utils.NumberFormatter;

public class TradeMoneyAdapter extends TradeTopBar {
	public TradeMoneyAdapter(Context ctx) {
		super(ctx);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.trade_home_money_item, null);
		}
		TextView accountType = (TextView) view.findViewById(R.id.trade_money_type);
		TextView money = (TextView) view.findViewById(R.id.trade_money_amount);
		TextView stockMoney = (TextView) view.findViewById(R.id.trade_money_market);
		TextView profits = (TextView) view.findViewById(R.id.trade_money_income);
		TextView kybuyProfits = (TextView) view.findViewById(R.id.trade_money_buy_power);
		
		TextView account_tv = (TextView) view.findViewById(R.id.account_tv);
		TextView account_type = (TextView) view.findViewById(R.id.account_type);
		// account_label looks up the same id as accountType, so both names refer to one TextView.
		// The currency name set on it further down is replaced by the parenthesised form, or the
		// view is hidden, depending on the item count.
		TextView account_label = (TextView) view.findViewById(R.id.trade_money_type);
		
		QuoteInfo accountInfo = (QuoteInfo) getItem(position);
		// The placeholder branch runs only when the code is exactly "--". A null or empty code
		// still takes the first branch and shows formatted values.
		if(TextUtils.isEmpty(accountInfo.getCode()) || !accountInfo.getCode().equals("--")){
			// QuoteInfo price fields carry account figures here: buy price goes to the amount
			// view, sell price to earnings, high price to market value and low price to buying
			// power.
			float sumEarnings = accountInfo.getSellPrice();
			money.setText(NumberFormatter.formatAmount(accountInfo.getBuyPrice()));
			profits.setText(NumberFormatter.formatAmount(sumEarnings));
			stockMoney.setText(NumberFormatter.formatAmount(accountInfo.getHighPrice()));
			kybuyProfits.setText(NumberFormatter.formatAmount(accountInfo.getLowPrice()));
		}else{
			money.setText("--");
			profits.setText("--");
			stockMoney.setText("--");
			kybuyProfits.setText("--");
			account_tv.setText("--");
			account_type.setText("--");
			account_label.setText("--");
		}
		
		ImageView hide_imageview = (ImageView) view.findViewById(R.id.hide_Iv);
		
		accountType.setText(DisplayNameUtils.getCurrencyName(accountInfo.getCode()));
		
		// Masking runs after the values are written so it overrides them. It leaves the account
		// title views as they are.
		if (isAmountHidden()) { //隐私设置
			hide_imageview.setImageResource(R.drawable.zichan_hide_h);
			money.setText("******");
			profits.setText("**");
			stockMoney.setText("**");
			kybuyProfits.setText("**");
		}else{
			hide_imageview.setImageResource(R.drawable.zichan_hide);
		}
		view.findViewById(R.id.hide_Iv).setOnClickListener(this);
		
		//刷新title
		refreshTitle(account_tv, account_type);
		
		if (getCount()>1) {
			account_label.setVisibility(View.VISIBLE);
			account_label.setText("(" + DisplayNameUtils.getCurrencyName(accountInfo.getCode()) + ")");
		}else {
			account_label.setVisibility(View.GONE);
		}
		
		return view;
	}
}
