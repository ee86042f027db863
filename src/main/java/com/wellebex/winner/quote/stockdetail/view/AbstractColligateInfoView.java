/*
 * Abstract LinearLayout base for composite info panels. It forwards both the code and XML
 * constructors, and subclasses must accept the shown stock through setStock.
 */
package com.wellebex.winner.quote.stockdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.wellebex.winner.model.Stock;

public abstract class AbstractColligateInfoView extends LinearLayout
{

	public AbstractColligateInfoView(Context context)
	{
		super(context);
	}

	public AbstractColligateInfoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	abstract public void setStock(Stock stock);
}
