/*
 * An order-entry form variant that reuses the parent form's amount buttons, price steps and input
 * reset, but inflates its own layout and exposes one entrust property with type "0". Stock lookups
 * go through TradeRequests.sendSecurityQuery instead of a MacsStockQuery, and onQuote is left
 * empty, so returned rows are not filtered. The exchange type "Ht" is used both to filter the
 * account adapter and as getExchangeType, keeping the two consistent. The price step comes from
 * the stock's decimal digits instead of a spread table.
 */
package com.wellebex.winner.trade.hk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.macs.StockQueryResult;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.tools.TradeHelper;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.utils.NumberUtils;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeHKAEntrustView extends TradeHKEntrustView {

	public TradeHKAEntrustView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TradeHKAEntrustView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TradeHKAEntrustView(Context context) {
		super(context);
	}

	@Override
	protected void init(Context mContext) {
		// Replaces the parent's init entirely rather than calling it, so only these views are
		// bound and the spinner gets no item-selected listener.
		inflate(getContext(), R.layout.trade_ahk_entrust_view, this);
		initViews();
		propSpinner = (Spinner) this.findViewById(R.id.prop_sp);
		newPriceText = (TextView) this.findViewById(R.id.new_price);
		risePercentText = (TextView) this.findViewById(R.id.rise_persent);
		buyAmountText = (TextView) this.findViewById(R.id.buy_amount);
		sellAmountText = (TextView) this.findViewById(R.id.sell_amount);

		// With a single entry the selection cannot change, so getEntrustProp returns "0" and
		// getEntrustPropName returns this entry's text.
		List<TypeName> items = new ArrayList<TypeName>(3);
		items.add(new TypeName("0", "限价委托"));
		ArrayAdapter<TypeName> adapter = new ArrayAdapter<TypeName>(mContext,
				R.layout.trade_mktbuy_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		propSpinner.setAdapter(adapter);
		clearInput();
		this.findViewById(R.id.cang_row).setVisibility(View.GONE);
		this.findViewById(R.id.submit_row).setVisibility(View.GONE);
	}

	@Override
	protected int getMaxCodeLength() {
		return 6;
	}

	@Override
	protected void queryStock(CharSequence typedCode) {
		// The query type 4 and the typed code are handed to TradeRequests, and the reply is routed
		// to queryHandler.
		TradeRequests.sendSecurityQuery(queryHandler, 4, typedCode.toString());
	}

	@Override
	protected boolean isOverrideMarket() {
		return false;
	}

	@Override
	protected void onQuote(StockQueryResult result) {
	};

	@Override
	protected ArrayAdapter<CharSequence> createAccountAdapter() {
		return TradeHelper.buildFilteredAdapter(getContext(), "Ht");
	}

	@Override
	public String getExchangeType() {
		return "Ht";
	}

	@Override
	public String getEntrustProp() {
		return ((TypeName) propSpinner.getSelectedItem()).getType();
	}
	
	@Override
	public String getEntrustPropName() {
		return propSpinner.getSelectedItem().toString();
	}

	@Override
	public void setSellAmount(String amount) {
		// Unlike the parent, no leading "/" is prepended; an unparsable amount is shown as 0.
		sellAmountText.setText(NumberFormatter.formatGrouped(WinnerUtils
				.parseLongOrDefault(amount, 0L)));
	}


	@Override
	protected double getPriceStep(int buttonId) {
		// The step is the same for both buttons: 3 decimal digits give 0.1^3, about 0.001. It
		// needs stock to be set, because its code info is read here.
		return Math.pow(0.1, BusiConfig.getDecimalDigits(stock.getCodeInfo()));
	}
	
	
}
