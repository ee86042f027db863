/*
 * Supplies a TabView whose indicator is a triangle image and whose tab labels are TextViews sized
 * from a dimension resource. TabView calls these factory methods from its own setup and from
 * setTitles, then moves the image by changing its left padding.
 */
package com.wellebex.winner.views.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;

public class ArrowTabView extends TabView {

	public ArrowTabView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public ArrowTabView(Context context) {
		super(context);
	}

	@Override
	protected View createIndicatorView() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Left gravity matters because TabView positions the indicator by setting its left
		// padding, measured from the left edge.
		lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
		ImageView image = new ImageView(getContext());
		image.setLayoutParams(lp);
		image.setImageResource(R.drawable.t_trade_tab_triangle);
		return image;
	}

	@Override
	protected TextView createTabTextView() {
		TextView view = new TextView(getContext());
		view.setTextColor(getContext().getResources().getColor(
				R.color.colorfull_bg_textcolor));
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimensionPixelSize(R.dimen.text_size_28));
		return view;
	}

	@Override
	protected void configureColors() {
		// Normal and selected colours are the same here, so selecting a tab does not change its
		// text colour.
		normalColorRes = R.color.font_color1;
		selectedColorRes = R.color.font_color1;
	}
}
