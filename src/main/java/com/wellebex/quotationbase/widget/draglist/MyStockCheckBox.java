/*
 * CheckBox that returns false from onTouchEvent, so touches never toggle it; only code such as
 * performClick or setChecked changes its state.
 */
package com.wellebex.quotationbase.widget.draglist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CheckBox;

public class MyStockCheckBox extends CheckBox
{

	public MyStockCheckBox(Context context)
	{
		super(context);
	}

	public MyStockCheckBox(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return false;

	}

}
