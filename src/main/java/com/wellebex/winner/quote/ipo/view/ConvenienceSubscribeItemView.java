/*
 * One editable IPO subscription row. bind inflates the layout, fills the name, subscription code,
 * issue price and PE ratio, and shows the maximum subscribable amount as the input hint. The add
 * and sub buttons change the amount by a market-dependent step, and getAmount returns the typed
 * value or, if nothing is typed, the hint.
 */
package com.wellebex.winner.quote.ipo.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.tools.WinnerUtils;

public class ConvenienceSubscribeItemView extends LinearLayout {
	private EditText amountInput;
	private int step;

	public ConvenienceSubscribeItemView(Context context) {
		super(context);
	}

	/**
	 * Must be called before getAmount or any button click, since amountInput is assigned here.
	 */
	public void bind(IPOSubscribeItem stockData) {
		LayoutInflater.from(getContext()).inflate(R.layout.convenience_subscribe_item, this);

		setTextIfPresent((TextView) findViewById(R.id.item_1), stockData.getStockName());
		setTextIfPresent((TextView) findViewById(R.id.item_2), stockData.getSubscribeCode());
		setTextIfPresent((TextView) findViewById(R.id.item_3), stockData.getIssuePrice());
		setTextIfPresent((TextView) findViewById(R.id.item_4), stockData.getDilutedPeRatio());

		amountInput = (EditText) findViewById(com.wellebex.quotationbase.R.id.amount);
		// The same maximum is used both as the default shown in the hint and as the limit for the
		// warning below.
		final String maxAmount = stockData.getSubscribeAmount();
		setHintText(amountInput, maxAmount);

		amountInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!TextUtils.isEmpty(s)) {
					// The check only shows a toast; the entered value is kept even when it exceeds
					// the maximum.
					float amount = Float.valueOf(s.toString());
					if (amount > Float.valueOf(maxAmount)) {
						WinnerUtils.showToast("申购数量超过最大可申购数量");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Market type "1" steps by 1000 and any other value by 500.
		if (stockData.getMaketType().equals("1")) {
			step = 1000;
		} else {
			step = 500;
		}
		findViewById(R.id.add).setOnClickListener(clickListener);
		findViewById(R.id.sub).setOnClickListener(clickListener);
	}

	/**
	 * With an empty field this returns the hint, so an untouched row submits the maximum amount.
	 */
	public String getAmount() {
		if (TextUtils.isEmpty(amountInput.getText())) {
			return amountInput.getHint().toString();
		} else {
			return amountInput.getText().toString();
		}
	}

	private void setHintText(EditText text, String hint) {
		text.setHint(hint);
	}

	private void setTextIfPresent(TextView textView, String text) {
		if (textView != null) {
			textView.setText(text);
		}
	}

	/**
	 * e.g. an empty field with hint "5000" and step 1000 becomes 6000 after add; sub from 300 with
	 * step 500 gives -200, which is clamped to 0.
	 */
	private void adjust(int delta) {
		int currentAmount = 0;
		if (TextUtils.isEmpty(amountInput.getText())) {
			currentAmount = Integer.valueOf(amountInput.getHint().toString());
		} else {
			currentAmount = Integer.valueOf(amountInput.getText().toString());
		}
		int result = currentAmount + delta;
		if (result < 0)
			result = 0;
		amountInput.setText(String.valueOf(result));
	}

	private android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.add:
				adjust(step);
				break;
			case R.id.sub:
				adjust(-step);
				break;
			default:
				break;
			}
		}
	};
}
