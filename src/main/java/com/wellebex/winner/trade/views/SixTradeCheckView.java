/*
 * Defines a SixTradeView row whose layout adds a check box to six value text views grouped in
 * three linear layouts. initViews overrides the parent's view lookup to inflate this layout and
 * fill the inherited valueViews and linear fields. bindCheck sets up the check box for the row,
 * then hands the values to the parent's bindData.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.hsnet.maidanbao.R;

public class SixTradeCheckView extends SixTradeView {
	/** 按钮 */
	protected CheckBox checkBox;
	/**
	 * Holds the selectable flag from the last bindCheck call.
	 */
	private boolean selectable;

	public boolean isSelectable() {
		return selectable;
	}

	public SixTradeCheckView(Context context) {
		super(context);
	}

	@Override
	protected void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.multi_bank_list_check, this, true);
		firstLinear = (LinearLayout) findViewById(R.id.sixinfo_firstlinear);
		secondLinear = (LinearLayout) findViewById(R.id.sixinfo_secondlinear);
		thirdLinear = (LinearLayout) findViewById(R.id.sixinfo_thirdlinear);
		valueViews[0] = (TextView) findViewById(R.id.tv0);
		valueViews[1] = (TextView) findViewById(R.id.tv1);
		valueViews[2] = (TextView) findViewById(R.id.tv2);
		valueViews[3] = (TextView) findViewById(R.id.tv3);
		valueViews[4] = (TextView) findViewById(R.id.tv4);
		valueViews[5] = (TextView) findViewById(R.id.tv5);
		checkBox = (CheckBox) findViewById(R.id.selectBtn);
	}

	public void bindCheck(BusiPacket packet, int index, boolean flag,
			CompoundButton.OnCheckedChangeListener checkedChangeListener, boolean selectable) {
		if (!selectable) {
			// INVISIBLE hides the box but keeps its layout space.
			checkBox.setVisibility(View.INVISIBLE);
		} else {
			checkBox.setVisibility(View.VISIBLE);
		}
		this.selectable = selectable;
		// The listener is detached before the saved flag is restored, so setChecked on a reused
		// row does not report a change, and it is reattached afterwards.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(flag);
		// The tag holds the row index so one listener shared by many rows can tell which row
		// changed.
		checkBox.setTag(index);
		checkBox.setOnCheckedChangeListener(checkedChangeListener);
		super.bindData(packet, index);
	}

	/**
	 * This can fire the listener attached in bindCheck, unlike the restore step there.
	 */
	public void setChecked(boolean checked) {
		checkBox.setChecked(checked);
	}

	public void toggleChecked() {
		checkBox.setChecked(!checkBox.isChecked());
	}

}
