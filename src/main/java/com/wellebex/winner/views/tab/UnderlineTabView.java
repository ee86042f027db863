/*
 * Supplies a TabView whose indicator is a coloured bar inside a 2 dp tall wrapper, and whose
 * labels use a colour state list, so the selected state that TabView sets switches their colour.
 * setIndicatorWidth sizes the bar to the widest title. The wrapper takes the left padding TabView
 * uses to move it.
 */
package com.wellebex.winner.views.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.tools.WinnerUtils;

public class UnderlineTabView extends TabView {

	public UnderlineTabView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public UnderlineTabView(Context context) {
		super(context);
	}

	@Override
	protected View createIndicatorView() {
		LinearLayout parent = new LinearLayout(getContext());
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, WinnerUtils.dpToPx(2.0F));
		parent.setLayoutParams(lp1);

		// Runs during the base constructor. The field has no initializer, so this assignment is
		// kept.
		underlineView = new View(getContext());
		underlineView.setBackgroundColor(getResources().getColor(
				R.color.main_color));
		parent.addView(underlineView);
		return parent;
	}

	@Override
	protected TextView createTabTextView() {
		TextView view = new TextView(getContext());
		view.setTextColor(getContext().getResources().getColorStateList(
				R.color.black_blue_selector_textcolor));
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimensionPixelSize(R.dimen.text_size_28));
		return view;
	}

	@Override
	protected void setIndicatorWidth(int width) {
		// Width is the widest title in pixels, possibly widened by TabView's pre-draw listener,
		// and the height comes from a dimension resource.
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(width,
				getResources().getDimensionPixelSize(
						R.dimen.underline_tab_focus_height));
		lp2.gravity = Gravity.BOTTOM | Gravity.LEFT;
		underlineView.setLayoutParams(lp2);
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Set after super.initViews, so this background replaces anything set while the base class
		// built its views.
		setBackgroundColor(getResources().getColor(R.color.main_bgcolor));
	}

	private View underlineView;
}
