/*
 * Base for the trade confirmation layouts. Both constructors call the abstract initView, so
 * subclasses inflate and bind their views during construction, before their own field initializers
 * run.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.wellebex.armo.sdk.common.busi.BusiPacket;

public abstract class AbstractView extends LinearLayout {

	public AbstractView(Context context) {
		super(context);
		initView();
	}

	public AbstractView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public void setData(BusiPacket packet) {
	}

	protected abstract void initView();
	
	public abstract void clearFields();

}
