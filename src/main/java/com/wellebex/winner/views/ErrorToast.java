/*
 * Shows error text in a toast with its own layout, placed at the bottom with a 105 dp offset and
 * short duration. Callers set the text with setErrorText before show(); the text view is looked up
 * once, in the constructor.
 */
package com.wellebex.winner.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.tools.WinnerUtils;

public class ErrorToast extends Toast {
	private TextView errorText;
	public ErrorToast(Context context) {
		super(context);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		LinearLayout linearLayout = (LinearLayout)layoutInflater.inflate(R.layout.error_toast, null);
		this.errorText = (TextView)linearLayout.findViewById(R.id.error_tv);
		this.setGravity(Gravity.BOTTOM, 0, WinnerUtils.dpToPx(105));
		this.setDuration(Toast.LENGTH_SHORT);
		this.setView(linearLayout);
	}
	
	public void setErrorText(String text){
		this.errorText.setText(text);
	}
}
