/*
 * Full-screen page with no title bar that reports pause, back and other events to the page through
 * javascript:appCallBack with numeric type codes, and passes the intent's extra data to the page
 * in loadOpenId.
 */
package com.wellebex.winner.browser;

import android.view.KeyEvent;
import android.view.Window;

import com.wellebex.winner.application.WinnerApplication;

public class HtmlNotitleActivity extends HtmlActivity {
	
	@Override
	protected void loadOpenId() {
		String extraData = getIntent().getStringExtra("extra");
		String hsOpenId = WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid");
		// Without an extra, the page gets a type 7 object carrying the stored hs_openid value.
		if (extraData == null) {
			extraData = "{type:7,hsOpenId:'" + hsOpenId + "'}";
		}
		webView.loadUrl("javascript:appCallBack(" + extraData + ")");
	}
	
	@Override
	protected void onRequestWindowFeature(final int mode) {
		super.onRequestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	@Override
	protected void initTitle() {
		// no title bar to set up
	}
	
	@Override
	protected void notifyBack() {
		webView.loadUrl("javascript:appCallBack({type:8})");
	}
	
	@Override
	protected void notifyPause() {
		webView.loadUrl("javascript:appCallBack({type:6})");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandle = false;
		// Back is always consumed here; the page receives type 4 and decides what happens next.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			webView.loadUrl("javascript:appCallBack({type:4})");
			isHandle = true;
		} else {
			isHandle = super.onKeyDown(keyCode, event);
		}
		return isHandle;
	}
}
