package com.wellebex.winner.views.dialog;

import android.content.Context;

import com.wellebex.winner.views.CustomAlertDialog;

/**
 * 对话框构造器: the builder of CustomAlertDialog under the name these pages use.
 */
public class CustomAlertDialogBuilder extends CustomAlertDialog.Builder {

	public CustomAlertDialogBuilder(Context context) {
		super(context);
	}
}
