/*
 * Holds references to the views of an order screen, looked up by id under the root view passed in.
 */
package com.wellebex.winner.trade.bus.stock;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.trade.views.TradeMaidanAutoCompleteTextView;

/**
 * 将界面上的view组织起来的界面
 *
 */
public class MaidanViewHolder {
	View rootView;
	
	public TradeMaidanAutoCompleteTextView codeInput;
	
	public ScrollView scrollView;
	
	public Button holdButton;

	public Button orderButton;
	
	public TextView changeView;
	
	public TextView percentView;
	
	public TextView newPriceView;

	public MaidanViewHolder(View root){
		rootView = root;
	}
	
	/**
	 * The public fields stay null until this runs, since the constructor only stores the root;
	 * changeView is not looked up here. Each cast assumes the id maps to that widget class, and a
	 * mismatch throws ClassCastException.
	 */
	public void findViews(){
		codeInput = (TradeMaidanAutoCompleteTextView)rootView.findViewById(R.id.code_et);
		holdButton = (Button)rootView.findViewById(R.id.stockholdbtn);
		newPriceView = (TextView)rootView.findViewById(R.id.quote_new_price);
		percentView = (TextView)rootView.findViewById(R.id.quote_zhangdie_percent);
		orderButton = (Button) rootView.findViewById(R.id.btn_create_order);
		scrollView = (ScrollView)rootView.findViewById(R.id.jiaoyi_scrollview);
	}
	
	
	
}
