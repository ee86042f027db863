/*
 * Contract a posting screen uses to bind its input and quote views, choose single-image mode,
 * check that the user may post, and publish content with uploaded images, with the result reported
 * as a callback code.
 */
package com.wellebex.winner.busi;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.winner.splash.StartupManager;

public interface LivePostBusiness {

	public void bindQuoteView(View layout, TextView quoteView);
	
	public void bindInputView(EditText stockEditText);
	
	public boolean isImageMode();
	
	public boolean checkPermission(Activity activity);
	
	public void publish(String content, String images, StartupManager.ProgressCallback callback);
}
