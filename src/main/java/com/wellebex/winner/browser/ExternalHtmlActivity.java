/*
 * Lets the back key step back through the web view's history and falls back to the parent's back
 * handling only when no earlier page exists.
 */
package com.wellebex.winner.browser;

import android.view.KeyEvent;

/**
 * 外部页面容器
 */
public class ExternalHtmlActivity extends HtmlActivity {

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean flag;
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
    }
}
