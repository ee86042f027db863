/*
 * Inflates one row layout into itself and caches its text views; bind then fills those views from
 * an AhPairItem.
 */
package com.wellebex.winner.quote.hk;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;

public class AhItemView extends LinearLayout {

	private TextView stockNameView;
	private TextView aPriceView;
	private TextView hPriceView;
	private TextView yijiaView;

	private TextView aCodeView;
	private TextView hCodeView;

	public AhItemView(Context context) {
		super(context);

		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the row's views become children of this LinearLayout and the
		// findViewById calls below can find them.
		li.inflate(R.layout.quote_hk_ah_list_item, this, true);

		stockNameView = (TextView) findViewById(R.id.stock_name);
		aPriceView = (TextView) findViewById(R.id.stock_a_price);
		hPriceView = (TextView) findViewById(R.id.stock_h_price);
		yijiaView = (TextView) findViewById(R.id.stock_yijia);

		aCodeView = (TextView) findViewById(R.id.stock_a_code);
		hCodeView = (TextView) findViewById(R.id.stock_h_code);
	}

	/**
	 * Sets every view's text, and each price and ratio view's colour, so a recycled row keeps
	 * nothing from its previous pair. The name comes from the A stock.
	 */
	public void bind(AhPairItem pairItem) {
		stockNameView.setText(pairItem.getName());
		
		aPriceView.setText(pairItem.getAStock().getNewPriceStr());
		aPriceView.setTextColor(pairItem.getAPriceColor());
		
		hPriceView.setText(pairItem.getHStock().getNewPriceStr());
		hPriceView.setTextColor(pairItem.getHPriceColor());
		
		yijiaView.setText(pairItem.getYijia());
		yijiaView.setTextColor(pairItem.getYijiaColor());
		
		aCodeView.setText(pairItem.getAStock().getCode());
		hCodeView.setText(pairItem.getHStock().getCode());
	}

}
