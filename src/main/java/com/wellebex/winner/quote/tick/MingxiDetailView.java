/*
 * Inflates one list-item layout and fills its time, price and amount text views. setDetail colors
 * only the amount: trend 1 gives 0xFFF15A4A, and anything else gives 0xFF0DB789. setDetailColored
 * takes both colors from the caller and picks the price's text size by its length.
 */
package com.wellebex.winner.quote.tick;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.tools.WinnerUtils;

public class MingxiDetailView extends LinearLayout {
	private TextView timeTv;
	private TextView priceTv;
	private TextView amountTv;

	public MingxiDetailView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.quote_tick_list_item, this, true);
		timeTv = (TextView) findViewById(R.id.time_tv);
		priceTv = (TextView) findViewById(R.id.price_tv);
		amountTv = (TextView) findViewById(R.id.amount_tv);
	}

	public void setDetail(String timeStr, float price, int amount, Integer trend) {
		timeTv.setText(timeStr);
		priceTv.setText(String.valueOf(price));
		amountTv.setText("" + amount);

		if (trend == 1) {
			amountTv.setTextColor(0xFFF15A4A);
		} else {
			amountTv.setTextColor(0xFF0DB789);
		}
	}

	public void setDetailColored(String timeStr, String price, String amount, Integer volumeColor, Integer priceColor) {
		timeTv.setText(timeStr);

		// Prices longer than six characters, such as "1234.567", use text_size_16; empty, null or
		// shorter prices use text_size_20.
		if (!TextUtils.isEmpty(price) && price.length() > 6) {
			priceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, WinnerUtils.getDimension(R.dimen.text_size_16));
		} else {
			priceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, WinnerUtils.getDimension(R.dimen.text_size_20));
		}
		priceTv.setText(price);
		priceTv.setTextColor(priceColor);

		amountTv.setText(amount);
		amountTv.setTextColor(volumeColor);
	}
}
