/*
 * Builds a small dialog with three text actions (delete, top, remind) from its layout and theme,
 * and a tap outside dismisses it. Callers attach one listener to all three actions and may hide
 * the remind action.
 */
package com.wellebex.winner.home.fragment.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;

public class MyStockDialog extends Dialog {
	private TextView deleteView;
	private TextView topView;
	private TextView remindView;

	public MyStockDialog(Context context) {
		super(context, R.style.WinnerDialog);
		super.setContentView(R.layout.mystock_dialog);
		this.setCanceledOnTouchOutside(true);
		deleteView = (TextView) findViewById(R.id.mystock_delete);
		topView = (TextView) findViewById(R.id.mystock_top);
		remindView = (TextView) findViewById(R.id.mystock_remind);
	}

	/**
	 * The same listener serves all three views, so callers tell the actions apart by view id.
	 */
	public void bindClickListener(View.OnClickListener clickListener) {
		deleteView.setOnClickListener(clickListener);
		topView.setOnClickListener(clickListener);
		remindView.setOnClickListener(clickListener);
	}

	public void setRemindVisible(boolean isRemindOpen) {
		remindView.setVisibility(isRemindOpen ? View.VISIBLE : View.GONE);
	}
}
