/*
 * Abstract LinearLayout base for stock views that take a Stock and react to Android Messages.
 * Subclasses must implement both setStock and handleQuoteMessage.
 */
package com.wellebex.winner.quote.stockdetail.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.wellebex.winner.model.Stock;

public abstract class AbstractQuoteObjectStockView extends LinearLayout
{
	public AbstractQuoteObjectStockView(Context context)
	{
		super(context);
	}

	public AbstractQuoteObjectStockView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	abstract public void setStock(Stock stock);

	abstract public void handleQuoteMessage(Message msg);
}
