/*
 * Shows two tabs: a web page built from config values and the user's open id, and a trade
 * simulation screen hosted as an embedded activity through a LocalActivityManager. The header tab
 * key decides which view fills upLayout. The embedded activity is created on the first selection
 * of tab "2" and reused after that. Resume and stop reach it only while its view sits first in
 * upLayout, and destroy always reaches it.
 */
package com.wellebex.winner.play;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.browser.JsFunction;
import com.wellebex.winner.http.UrlParser;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.simulation.TradeSimulationActivity;
import com.wellebex.winner.views.webview.WinnerWebView;

public class PlayActivity extends AbstractActivity{

	private WinnerWebView mHuodongView;
	private LocalActivityManager mActivityManager;
	private View mMoniView;
	
	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(R.layout.play_activity);
		
		mHuodongView = (WinnerWebView)findViewById(R.id.play_huodong);
		mHuodongView.setClickable(false);
		// With no config value, array stays null and is passed on as null. A value such as "a,b"
		// gives two entries.
		String whiteList = WinnerApplication.getInstance().getAppManager().getAppConfig().getString("web_whitelist");
		String[] array = null;
		if (whiteList != null) {
			array = whiteList.split(",");
		}
		mHuodongView.setBlockedUrls(array);
		JsFunction action = new JsFunction(this);
		action.setCallbackWebview(mHuodongView);
		// Page scripts reach JsFunction under the name "action", and it calls back into this same
		// view.
		mHuodongView.addJavascriptInterface(action, "action");
		
		mActivityManager = new LocalActivityManager(this, false);
		// Restores saved state and must run before the manager starts or dispatches to any
		// activity.
		mActivityManager.dispatchCreate(savedInstanceState);
		
		String community = config.getString("site_community");
		String site = new UrlParser(community).buildSecureUrl();
		String web_play = config.getString("web_play");
		
		// The path is site, then web_play, then game/index.html, with hs_openid as the only query
		// parameter.
		mHuodongView.loadUrl(String.format("%s/%s/game/index.html?hs_openid=%s", site, web_play, user.getString("hs_openid")));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// indexOfChild returns -1 while mMoniView is null or not attached. So this runs only while the
		// simulation view sits at position 0.
		if (upLayout.indexOfChild(mMoniView) == 0) {
			mActivityManager.dispatchResume();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (upLayout.indexOfChild(mMoniView) == 0) {
			mActivityManager.dispatchStop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// isFinishing decides whether the embedded activity is finished as well.
		mActivityManager.dispatchDestroy(isFinishing());
	}
	
	@Override
	protected void createTitleView() {
		super.createTitleView();
		mHeaderView.setTabs(new TypeName[]{
				new TypeName("1", "活动"),
				new TypeName("2", "模拟")
		});
	}
	
	@Override
	public void onHeaderClick(String key) {
		if (key.equals("1")) {
			upLayout.removeAllViews();
			upLayout.addView(mHuodongView);
			// Leaving the simulation tab stops it while its view is detached.
			mActivityManager.dispatchStop();
		} else if (key.equals("2")) {
			if (mMoniView == null) {
				Intent intent = new Intent();
				intent.setClass(this, TradeSimulationActivity.class);
				intent.putExtra("isview", "true");
				intent.putExtra("activity_id", "1-82");
				// The decor view is cached, so later clicks re-attach the same activity instead of
				// starting a new one.
				mMoniView = mActivityManager.startActivity("1-82", intent).getDecorView();
			}
			mActivityManager.dispatchResume();
			upLayout.removeAllViews();
			upLayout.addView(mMoniView);
		} else {
			super.onHeaderClick(key);
		}
	}
}
