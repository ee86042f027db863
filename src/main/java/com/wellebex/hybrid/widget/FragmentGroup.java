package com.wellebex.hybrid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/** The bottom tab bar of a hybrid page: one radio button per tab. */
public class FragmentGroup extends RadioGroup {
	public FragmentGroup(Context context) {
		super(context);
	}

	public FragmentGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The index-th radio button among the children, or null. */
	public RadioButton getRadioButtonAt(int index) {
		int found = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof RadioButton) {
				if (found++ == index) {
					return (RadioButton) child;
				}
			}
		}
		return null;
	}
}
