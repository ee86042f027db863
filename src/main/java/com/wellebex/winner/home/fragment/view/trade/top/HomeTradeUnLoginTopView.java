/*
 * Builds the header shown before trade login. It inflates its own layout, keeps the amount text
 * view, and on click opens route "1-21" with an intent carrying two string extras. setAmount
 * ignores a null or empty amount, so the previous text stays. onResume and onPause do nothing.
 */
package com.wellebex.winner.home.fragment.view.trade.top;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.navigation.PageRouter;

public class HomeTradeUnLoginTopView extends LinearLayout implements View.OnClickListener {

	private TextView amountText;

	public HomeTradeUnLoginTopView(final Context context) {
		super(context);
		initView();
	}

	public HomeTradeUnLoginTopView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		setOrientation(LinearLayout.VERTICAL);
		inflate(getContext(), R.layout.home_trade_unlogin_top_view, this);
		// The amount id comes from another module's R class, so the inflated layout must contain a
		// view with that id; otherwise amountText is null and setAmount throws.
		amountText = (TextView) findViewById(com.wellebex.quotationbase.R.id.amount);
		findViewById(R.id.view_layout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
        intent.putExtra("sts_event_click", "sts_event_home_trade_login");
        intent.putExtra("sts_event_name", "首页交易直接登录");
        PageRouter.openPageWithIntent(getContext(), "1-21", intent);
	}

	public void setAmount(String amount) {
		if (!TextUtils.isEmpty(amount)) {
			amountText.setText(amount);
		}
	}

	public void onResume() {
	}
	
	public void onPause(){
		
	}

}
