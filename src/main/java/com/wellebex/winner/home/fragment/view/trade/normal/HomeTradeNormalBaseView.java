package com.wellebex.winner.home.fragment.view.trade.normal;

import android.content.Context;
import android.content.Intent;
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

	/** Returns true when the result was handled; the base view starts no activity for a result. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** Called when the selected market changes; the base view shows nothing market-specific. */
	public void onMarketCodeChanged(String marketCode) {
	}
	
}
