/*
 * Row view for a quote list. The constructor inflates the stock list item layout into the view
 * itself, keeps its text views and the layout around the change values, and hands focus to the
 * name view. The show methods print the change amount and percent without a leading minus, so the
 * text alone does not show the direction. Callers can reflect the direction through
 * setUpDownBackground.
 */
package com.wellebex.winner.quote.outerplate;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.views.DataSetTableView;

public class CustomerQuoteView extends DataSetTableView {
	
	private  TextView stockName;
	
	private  TextView stockCode;
	
	private TextView currentPrice;
	
	private TextView upDownAmount;
	
	private TextView upDownPercent;
	
	private LinearLayout upDownLayout;
	
	private Context context;
	
	public CustomerQuoteView(Context context) {
		super(context);
		this.context=context;
		LayoutInflater inflater=(LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.quote_stocklist_item, this,true);
		stockName=(TextView) findViewById(R.id.stock_name);
		stockCode=(TextView) findViewById(R.id.stock_code);
		currentPrice=(TextView) findViewById(R.id.current_price);
		upDownAmount=(TextView) findViewById(R.id.up_down_amount);
		upDownPercent=(TextView) findViewById(R.id.up_down_persent);
		upDownLayout=(LinearLayout) findViewById(R.id.up_down_layout);
		// The field initializer for focusListener has already run at this point, because instance
		// initializers run before the constructor body after super(), so the listener is not null.
		setOnFocusChangeListener(focusListener);
	}
	/**
	 * Whenever the row gains focus, focus is passed on to the name text view.
	 */
	OnFocusChangeListener focusListener=new OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				stockName.requestFocus();
			}
		}
	};

	/**
	 * Strips one leading minus before display: "-1.25" shows as "1.25", while "0.50" is shown
	 * unchanged. A null argument throws at startsWith.
	 */
	public void showUpDownAmount(String up_down_num){
		String showNumStr = up_down_num;
		// 去掉开头的负号
		if(up_down_num.startsWith("-")){
		showNumStr = up_down_num.substring(1,up_down_num.length());
		}
		upDownAmount.setText(showNumStr);
		
	}
	/**
	 * Same sign stripping for the percent, for example "-3.10%" shows as "3.10%".
	 */
	public void showUpDownPercent(String up_down_num){
		String showNumStr = up_down_num;
		if(up_down_num.startsWith("-")){
			showNumStr = up_down_num.substring(1,up_down_num.length());
		}
		upDownPercent.setText(showNumStr);
		
	}
	/**
	 * Uses the deprecated setBackgroundDrawable, which is why the deprecation warning is
	 * suppressed.
	 */
	@SuppressWarnings("deprecation")
	public void setUpDownBackground( Drawable d){
	 
		upDownLayout.setBackgroundDrawable(d);
	}
	@Override
	public void bindData(BusiPacket busiPacket, int index) {
		// Binding is left entirely to the base class.
		super.bindData(busiPacket, index);

	}
}
