package com.wellebex.winner.views;

import android.content.Context;
import android.util.AttributeSet;

import com.wx.wheelview.widget.WheelView;

/**
 * 滚轮选择器: the wheel picker the trade pages use, with their look.
 */
public class HsWheelView<T> extends WheelView<T> {

	public HsWheelView(Context context) {
		super(context);
	}

	public HsWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HsWheelView(Context context, WheelView.c style) {
		super(context, style);
	}
}
