/*
 * ViewPager whose touch handling catches IllegalArgumentException from the base class. It logs the
 * stack trace and reports the event as not handled.
 */
package com.wellebex.winner.im;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class IMViewPagerFixed extends ViewPager {

	public IMViewPagerFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IMViewPagerFixed(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Stays false when the base call throws, so the event counts as not consumed.
		boolean b = false;
		try{
			b = super.onTouchEvent(ev);
		}catch (IllegalArgumentException e){
			e.printStackTrace();
		}
		return b;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean b = false;
		// Same pattern as onTouchEvent: a failed call reports no interception.
		try{
			b = super.onInterceptTouchEvent(ev);
		}catch (IllegalArgumentException e){
			e.printStackTrace();
		}
		return b;
	}
}
