/*
 * Shows up to seven label/value pairs from a fixed inflated layout. setLabels and setValues fill
 * slots by index and hide a slot whose entry is null. They ignore entries past the seventh and
 * hide every slot past the array's end, so a shorter array clears what a longer earlier one left.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.quotewidget.R;

public class QiiFocusInfoWidget extends LinearLayout {
	private TextView[] mLabels;
	private TextView[] mValues;

	public QiiFocusInfoWidget(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Constructor used to inflate from XML
	 * 
	 * @param context
	 * @param attrs
	 */

	public QiiFocusInfoWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.hlsdlg_qii_widget_focus_info, this);
		// Slot i pairs the layout's label_(i+1) and value_(i+1) views.
		mLabels = new TextView[7];
		mValues = new TextView[7];
		mLabels[0] = (TextView) this
				.findViewById(R.id.qii_quote_focus_info_label_1);
		mLabels[1] = (TextView) this
				.findViewById(R.id.qii_quote_focus_info_label_2);
		mLabels[2] = (TextView) this
				.findViewById(R.id.qii_quote_focus_info_label_3);
		mLabels[3] = (TextView) this
				.findViewById(R.id.qii_quote_focus_info_label_4);
		mLabels[4] = (TextView) this
				.findViewById(R.id.qii_quote_focus_info_label_5);
		mLabels[5] = (TextView) this
				.findViewById(R.id.qii_quote_focus_info_label_6);
		mLabels[6] = (TextView) this
				.findViewById(R.id.qii_quote_focus_info_label_7);
		mValues[0] = (TextView) this
				.findViewById(R.id.qii_quote_focus_info_value_1);
		mValues[1] = (TextView) this
				.findViewById(R.id.qii_quote_focus_info_value_2);
		mValues[2] = (TextView) this
				.findViewById(R.id.qii_quote_focus_info_value_3);
		mValues[3] = (TextView) this
				.findViewById(R.id.qii_quote_focus_info_value_4);
		mValues[4] = (TextView) this
				.findViewById(R.id.qii_quote_focus_info_value_5);
		mValues[5] = (TextView) this
				.findViewById(R.id.qii_quote_focus_info_value_6);
		mValues[6] = (TextView) this
				.findViewById(R.id.qii_quote_focus_info_value_7);
		
	}

	/**
	 * labels must not be null. Example: three labels fill slots 0 to 2 and hide slots 3 to 6; an
	 * empty array hides all seven.
	 */
	public void setLabels(String[] labels) {
			for (int i = 0; i < labels.length && i < mLabels.length; i++) {
				if (labels[i] == null) {
					mLabels[i].setVisibility(View.GONE);
				} else {
					mLabels[i].setVisibility(View.VISIBLE);
					mLabels[i].setText(labels[i]);
				}
			}
			for (int i = labels.length; i < mLabels.length; i++) {
				mLabels[i].setVisibility(View.GONE);
			}
		}

	/**
	 * colors needs an entry at every index holding a non-null value. The loop is bounded by
	 * mLabels.length, which equals mValues.length at 7.
	 */
	public void setValues(String[] values, int[] colors) {
			for (int i = 0; i < values.length && i < mLabels.length; i++) {
				if (values[i] == null) {
					mValues[i].setVisibility(View.GONE);
				} else {
					mValues[i].setVisibility(View.VISIBLE);
					mValues[i].setTextColor(colors[i]);
					mValues[i].setText(values[i]);
				}
			}
			for (int i = values.length; i < mValues.length; i++) {
				mValues[i].setVisibility(View.GONE);
			}
		}
}
