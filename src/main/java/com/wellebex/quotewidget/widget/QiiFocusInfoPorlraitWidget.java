/*
 * Shows a portrait block of quote label and value pairs, choosing between two inflated layouts by
 * entry count. Exactly five entries use linear_focus_1 with the mLabels_4 and mValues_4 views. Any
 * other count uses linear_focus_2, which has up to seven cells in two lines, and its second line
 * is shown only when there are more than four labels. setLabels and setValues each pick the layout
 * from their own array length, so both should receive arrays of the same length. Slot 0 of both
 * view sets refers to the same label_1 and value_1 views.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.quotewidget.R;

public class QiiFocusInfoPorlraitWidget extends LinearLayout {
	private TextView[] mLabels;
	private TextView[] mValues;
	private TextView[] mLabels_4;
	private TextView[] mValues_4;
	private LinearLayout linear_focus_1;
	private LinearLayout linear_focus_2;
	/**
	 * Labels beyond this count spill into mLine2.
	 */
	private int mFirstLineMaxNum = 4;
	private LinearLayout mLine2;
	public QiiFocusInfoPorlraitWidget(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Constructor used to inflate from XML
	 * 
	 * @param context
	 * @param attrs
	 */

	public QiiFocusInfoPorlraitWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.hlsdlg_qii_widget_focus_info_porlrait, this);
		// Each array has seven slots; the five-entry arrays bind only indices 0 to 4.
		mLabels = new TextView[7];
		mValues = new TextView[7];
		mLabels_4 = new TextView[7];
		mValues_4 = new TextView[7];
		
		mLine2 = (LinearLayout)findViewById(R.id.qii_quote_focus_info_Line2);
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
		// Shares label_1 and value_1 with the seven-slot set.
		mLabels_4[0] = (TextView) this
				.findViewById(R.id.qii_quote_focus_info_label_1);
		mLabels_4[1] = (TextView) this
				.findViewById(R.id.textView_focus_1);
		mLabels_4[2] = (TextView) this
				.findViewById(R.id.textView_focus_2);
		mLabels_4[3] = (TextView) this
				.findViewById(R.id.textView_focus_3);
		mLabels_4[4] = (TextView) this
				.findViewById(R.id.textView_focus_4);
		
		mValues_4[0] = (TextView) this
				.findViewById(R.id.qii_quote_focus_info_value_1);
		mValues_4[1] = (TextView) this
				.findViewById(R.id.textView_focus_values_1);
		mValues_4[2] = (TextView) this
				.findViewById(R.id.textView_focus_values_2);
		mValues_4[3] = (TextView) this
				.findViewById(R.id.textView_focus_values_3);
		mValues_4[4] = (TextView) this
				.findViewById(R.id.textView_focus_values_4);
		
		linear_focus_1 = (LinearLayout) this
				.findViewById(R.id.linear_focus_1);
		linear_focus_2 = (LinearLayout) this
				.findViewById(R.id.linear_focus_2);
	}

	public void setLabels(String[] labels) {
		// A null entry hides its label instead of leaving blank text.
		if (labels.length == 5) {
			linear_focus_1.setVisibility(View.VISIBLE);
			linear_focus_2.setVisibility(View.GONE);
			for (int i = 0; i < labels.length && i < mLabels_4.length; i++) {
				if (labels[i] == null) {
					mLabels_4[i].setVisibility(View.GONE);
				} else {
					mLabels_4[i].setVisibility(View.VISIBLE);
					mLabels_4[i].setText(labels[i]);
				}
			}
		} else {
			linear_focus_1.setVisibility(View.GONE);
			linear_focus_2.setVisibility(View.VISIBLE);
			for (int i = 0; i < labels.length && i < mLabels.length; i++) {
				if (labels[i] == null) {
					mLabels[i].setVisibility(View.GONE);
				} else {
					mLabels[i].setVisibility(View.VISIBLE);
					mLabels[i].setText(labels[i]);
				}
			}
			// Hides slots past the given labels; for example, 6 labels hide slot 6. Arrays longer
			// than seven are cut to seven by the loop above.
			for (int i = labels.length; i < mLabels.length; i++) {
				mLabels[i].setVisibility(View.GONE);
			}
			if(labels.length<=mFirstLineMaxNum){
				if (mLine2.getVisibility() != View.GONE) {
					mLine2.setVisibility(View.GONE);
				}
			}else{
				if (!mLine2.isShown()) {
					mLine2.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public void setValues(String[] values, int[] colors) {
		// colors needs an entry at the index of every non-null value, or the lookup throws
		// ArrayIndexOutOfBoundsException.
		if (values.length == 5) {
			linear_focus_1.setVisibility(View.VISIBLE);
			linear_focus_2.setVisibility(View.GONE);
			for (int i = 0; i < values.length && i < mValues_4.length; i++) {
				if (values[i] == null) {
					mValues_4[i].setVisibility(View.GONE);
				} else {
					mValues_4[i].setVisibility(View.VISIBLE);
					mValues_4[i].setTextColor(colors[i]);
					mValues_4[i].setText(values[i]);
				}
			}
			//首项中的空格换成换行
			if (values.length > 0) {
				// Example: "12.30 +1.5%" becomes two lines in the first value cell.
				if (values[0] != null && values[0].contains(" ")) {
					mValues_4[0].setText(values[0].replace(" ", "\n"));
				}
			}
		} else {
			linear_focus_1.setVisibility(View.GONE);
			linear_focus_2.setVisibility(View.VISIBLE);
			for (int i = 0; i < values.length && i < mLabels.length; i++) {
				if (values[i] == null) {
					mValues[i].setVisibility(View.GONE);
				} else {
					mValues[i].setVisibility(View.VISIBLE);
					mValues[i].setTextColor(colors[i]);
					mValues[i].setText(values[i]);
				}
			}
			//首项中的空格换成换行
			if (values.length > 0) {
				if (values[0] != null && values[0].contains(" ")) {
					// Here each double space becomes a line break; a value with only single spaces
					// stays as set above.
					mValues[0].setText(values[0].replace("  ", "\n"));
				}
			}
			// Hides value slots past the given values.
			for (int i = values.length; i < mValues.length; i++) {
				mValues[i].setVisibility(View.GONE);
			}
		}
	}
}
