package com.wellebex.winner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.wellebex.armo.sdk.common.busi.BusiPacket;

/**
 * 数据集表格行: a row view that shows one row of a packet's data set. DataSetTableAdapter makes one
 * per row and calls bindData with the packet and the row; subclasses fill their views there.
 */
public class DataSetTableView extends LinearLayout {
	protected BusiPacket dataSet;
	protected int index;

	public DataSetTableView(Context context) {
		super(context);
	}

	public DataSetTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Keeps the packet and row this view shows. */
	public void bindData(BusiPacket packet, int index) {
		this.dataSet = packet;
		this.index = index;
	}
}
