package com.wellebex.winner.views.dialog;

import android.content.Context;

import com.wellebex.winner.views.CustomAlertDialog;

/**
 * 对话框构造器: the builder of CustomAlertDialog under the name these pages use.
 */
public class DialogBuilder extends CustomAlertDialog.Builder {

	public DialogBuilder(Context context) {
		super(context);
	}
}
