/*
 * Shows a web login page in a WinnerWebView under a custom title bar, loading the URL from the
 * web_domain_login config value. A JavaScript bridge named action is exposed to the page. Any
 * activity started from here finishes this one, so the login page leaves the back stack once it
 * navigates onward.
 */
package com.wellebex.winner.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.browser.JsFunction;
import com.wellebex.winner.cache.AppConfig2;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.views.header.WinnerHeaderView;
import com.wellebex.winner.views.webview.WinnerWebView;

public class DomainLoginActivity extends Activity implements WinnerHeaderView.HeaderClickListener
{
	protected WinnerHeaderView mHeaderView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Android requires the custom title feature to be requested before setContentView, while
		// its layout is set with setFeatureInt afterwards.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.home_operators_web_layout);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.winner_title_header);
		mHeaderView = (WinnerHeaderView) this.findViewById(R.id.winner_title_header);
		mHeaderView.setOnHeaderClickListener(this);
		mHeaderView.setButtons(0, new TypeName[0]);
		mHeaderView.setTitle((CharSequence) "投资赢家", false);
		WinnerWebView webView = (WinnerWebView) findViewById(R.id.webview);
		AppConfig2 appConfig = WinnerApplication.getInstance().getAppManager().getAppConfig();
		// The comma-separated web_whitelist value is split into an array for setBlockedUrls.
		webView.setBlockedUrls(appConfig.getString("web_whitelist").split(","));
		webView.addJavascriptInterface(new JsFunction(this), "action");
		webView.loadUrl(appConfig.getString("web_domain_login"));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = false;
		// Back is consumed and handed to the application's handleBackPress; other keys return
		// false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			WinnerApplication.getInstance().handleBackPress(this);
			ret = true;
		}
		return ret;
	}
	
	@Override
	public void startActivity(Intent intent)
	{
		super.startActivity(intent);
		finish();
	}
	
	@Override
	public void onHeaderClick(String id)
	{
	}
}
