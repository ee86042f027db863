/*
 * Shows a progress dialog on the Cordova activity while a page loads. The onPageStarted message
 * replaces any open dialog with a new cancelable one, and onPageFinished or a user cancel
 * dismisses it and clears the shared spinnerDialog field.
 */
package com.wellebex.hybrid.plugins;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import org.apache.cordova.CordovaPlugin;

public class PageLoadingPlugin extends CordovaPlugin {
	
	protected ProgressDialog spinnerDialog = null;
	
	@Override
	public Object onMessage(String id, Object data) {
		if ("onPageStarted".equals(id)) {
			if (spinnerDialog != null) {
				spinnerDialog.dismiss();
				spinnerDialog = null;
			}
			final Activity aActivity = cordova.getActivity();
			if(!aActivity.isFinishing()) {
				aActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Checked again because the activity may start finishing between posting
						// and running, and a dialog cannot be shown on a finishing activity's
						// window.
						if(!aActivity.isFinishing()) {
							spinnerDialog = ProgressDialog.show(aActivity, "",
									"页面加载中，请稍候...", true, true,
									new DialogInterface.OnCancelListener() {
										public void onCancel(DialogInterface dialog) {
											spinnerDialog.dismiss();
											spinnerDialog = null;
										}
									});
						}
					}
				});
			}
		} else if ("onPageFinished".equals(id)) {
			if (spinnerDialog != null) {
				spinnerDialog.dismiss();
				spinnerDialog = null;
			}
		}
		// Returning null leaves the message for other plugins.
		return null;
	}

}
