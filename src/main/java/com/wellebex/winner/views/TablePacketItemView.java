package com.wellebex.winner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.wellebex.armo.sdk.common.busi.TablePacket;

/**
 * 表格数据行: a row view that shows one row of a TablePacket; subclasses fill their views in
 * setData.
 */
public class TablePacketItemView extends LinearLayout {
	protected TablePacket tablePacket;
	protected int index;

	public TablePacketItemView(Context context) {
		super(context);
	}

	public TablePacketItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Keeps the packet and moves it to the row shown. */
	public void setData(TablePacket tablePacket, int index) {
		this.tablePacket = tablePacket;
		this.index = index;
		tablePacket.setIndex(index);
	}
}
