package com.wellebex.winner.home.fragment.view.trade.normal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The constructors call initViews before subclass constructors and field initializers run. Any
 * subclass field with an initializer is therefore reset after initViews has set it.
 */
public abstract class HomeTradeNormalBaseView extends LinearLayout{

	public HomeTradeNormalBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public HomeTradeNormalBaseView(Context context) {
		super(context);
		initViews();
	}
	
	public abstract void setFunctionVisible(boolean visible);
	
	protected abstract void initViews();
	
	public abstract void refresh(); 
	
}
