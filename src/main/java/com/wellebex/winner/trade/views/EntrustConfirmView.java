/*
 * A read-only confirmation panel listing an order's code, name, property, price, amount and
 * direction, each with a settable label. initView inflates the layout and binds the label and
 * value TextViews that the setters and getters write and read. Subclasses may replace the layout
 * and rebind these fields.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;

public class EntrustConfirmView extends AbstractView {
	
	protected TextView codeLabel;
	protected TextView nameLabel;
	protected TextView propLabel;
	protected TextView priceLabel;
	protected TextView amountLabel;
	protected TextView bsLabel;
	
	protected TextView codeText;
	protected TextView nameText;
	protected TextView propText;
	protected TextView priceText;
	protected TextView amountText;
	protected TextView bsText;
	
	public EntrustConfirmView(Context context) {
		super(context);
	}

	public EntrustConfirmView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initView() {
		// Called from the AbstractView constructor, so these fields are set before any subclass
		// constructor body runs.
		inflate(getContext(), R.layout.entrust_confirm_view, this);
		codeLabel = (TextView) findViewById(R.id.entrust_confirm_code_label);
		nameLabel = (TextView) findViewById(R.id.entrust_confirm_name_label);
		propLabel = (TextView) findViewById(R.id.entrust_confirm_prop_label);
		priceLabel = (TextView) findViewById(R.id.entrust_confirm_price_label);
		amountLabel = (TextView) findViewById(R.id.entrust_confirm_amount_label);
		bsLabel = (TextView) findViewById(R.id.entrust_confirm_bs_label);
		
		codeText = (TextView) findViewById(R.id.entrust_confirm_code);
		nameText = (TextView) findViewById(R.id.entrust_confirm_name);
		propText = (TextView) findViewById(R.id.entrust_confirm_prop);
		priceText = (TextView) findViewById(R.id.entrust_confirm_price);
		amountText = (TextView) findViewById(R.id.entrust_confirm_amount);
		bsText = (TextView) findViewById(R.id.entrust_confirm_bs);
	}
	
	@Override
	public void clearFields() {
		codeText.setText("");
		nameText.setText("");
		propText.setText("");
		priceText.setText("");
		amountText.setText("");
		bsText.setText("");
	}

	public void setCode(String code) {
		codeText.setText(code);
	}

	public void setName(String name) {
		nameText.setText(name);
	}

	public void setProp(String prop) {
		// An empty property hides its whole row and returns. No setter makes the row visible
		// again, so a later non-empty value is set but not shown.
		if (TextUtils.isEmpty(prop)) {
			findViewById(R.id.entrust_confirm_prop_layout).setVisibility(View.GONE);
			return;
		}
		propText.setText(prop);
	}

	public void setPrice(String price) {
		priceText.setText(price);
	}

	public void setAmount(String amount) {
		amountText.setText(amount);
	}

	public void setBs(String bs) {
		bsText.setText(bs);
	}
	
	public void setCodeLabel(String label) {
		codeLabel.setText(label);
	}
	
	public void setNameLabel(String label) {
		nameLabel.setText(label);
	}
	
	public void setPropLabel(String label) {
		propLabel.setText(label);
	}
	
	public void setPriceLabel(String label) {
		priceLabel.setText(label);
	}
	
	public void setAmountLabel(String label) {
		amountLabel.setText(label);
	}

	public void setBsLabel(String label) {
		bsLabel.setText(label);
	}
	
	/**
	 * Returns the displayed text, so callers get whatever setPrice last wrote.
	 */
	public String getPrice() {
		return priceText.getText().toString();
	}
	
	public String getAmount() {
		return amountText.getText().toString();
	}
	
}
