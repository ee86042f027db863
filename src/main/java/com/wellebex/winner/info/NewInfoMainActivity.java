/*
 * Hosts two web views, hot news and subjects, as the pages of a two-tab screen. onWellebexCreate
 * builds both views and applies the comma-split "web_whitelist" config to each through
 * setBlockedUrls. It also registers a JsFunction under "action" on each view, all before the
 * parent's create runs. A tab switch first tells the current page which index was picked, then
 * makes the matching view current and reloads its URL. Commands from either page reach
 * handleJsAction, which can store a "left" command on the home button and show it, hide the
 * button, or go back. A home click replays the stored command into currentWebView.
 */
package com.wellebex.winner.info;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractRadioTitleActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.DeviceHelper;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.browser.JsFunction;
import com.wellebex.gmubase.utils.LogUtils;
import com.wellebex.winner.views.webview.WinnerWebView;

import java.util.ArrayList;

/**
 * 资讯列表页面，有两个tab
 */
public class NewInfoMainActivity extends AbstractRadioTitleActivity {
	/**
	 * Indexed by tab position: createPage(0) gives the news view and createPage(1) the subject
	 * view, in the same order as the titles.
	 */
	private ArrayList<View> webViews = new ArrayList<View>();
	private ArrayList<String> titles = new MainTitleList(this);
	private WinnerWebView newsWebView; // 新闻热点webview
	private WinnerWebView subjectWebView; // 专题webview

	// 将要显示的WebView，当前需要控制tab功能
	WinnerWebView currentWebView;
	private JsFunction newsJsFunction;
	private JsFunction subjectJsFunction;

	private ImageButton homeButton;

	private View.OnClickListener homeClickListener = new HomeButtonClickListener(this);
	private JsFunction.JsFunctionListener jsFunctionListener = new JsFunctionCallbackListener(this);

	
	@Override
	public boolean usesTabs() {
		return true;
	}
	
	@Override
	public String getRadioTitle(int index) {
		return titles.get(index);
	}
	
	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		newsWebView = new WinnerWebView(this);
		subjectWebView = new WinnerWebView(this);
		// When the config key is absent, whiteList stays null and null is passed to both views.
		String[] whiteList = null;
		String whiteListStr = WinnerApplication.getInstance().getAppManager().getAppConfig().getString("web_whitelist");
		if(whiteListStr != null) {
			whiteList = whiteListStr.split(",");
		}
		newsWebView.setBlockedUrls(whiteList);
		subjectWebView.setBlockedUrls(whiteList);

		// Tab 0's view is current before any switch, so early notifications and home clicks go to
		// the news page.
		currentWebView = newsWebView;

		newsJsFunction = new JsFunction(this);
		subjectJsFunction = new JsFunction(this);

		webViews.add(newsWebView);
		webViews.add(subjectWebView);

		newsJsFunction.setJsFunctionListener(jsFunctionListener);
		subjectJsFunction.setJsFunctionListener(jsFunctionListener);

		newsWebView.addJavascriptInterface(newsJsFunction, "action");
		subjectWebView.addJavascriptInterface(subjectJsFunction, "action");

		// The parent's create runs only after both views exist and webViews is filled, so
		// createPage has pages to return if the parent asks for them.
		super.onWellebexCreate(savedInstanceState);
	}
	
	/**
	 * Returns true for ids "21" and "14" and false for any other id; for "21", paramObj must not
	 * be null.
	 */
	protected boolean handleJsAction(String id, JSONObject paramObj) {
		boolean handled = true;

		// 由html界面控制左上角返回按钮
		if (id.equals("21")) {
			// 根据动态参数显示/隐藏home
			if (paramObj.has("left")) {
				// 保存button状态
				try {
					// The stored tag is {"type":21,"left":<page's left object>}, and a later home
					// click sends exactly this text back through appCallBack.
					JSONObject ojb = new JSONObject();
					ojb.put("type", 21);
					ojb.put("left", paramObj.getJSONObject("left"));
					homeButton.setTag(ojb);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Visibility changes go through runOnUiThread, so they run on the UI thread
				// whatever thread delivered the command.
				runOnUiThread(new ShowHomeButtonTask(this));
			} else {
				// Without "left" the button is hidden, and its earlier tag stays in place.
				runOnUiThread(new HideHomeButtonTask(this));
			}

			// 返回键
		} else if (id.equals("14")) {
			super.onBackPressed();
		} else {
			handled = false;
		}

		return handled;
	}
	
	/**
	 * With site "S", openid "u1" and device "d9", the URL is
	 * S/news/hotspot.html?userId=u1&deviceId=d9; any missing value becomes an empty string.
	 */
	private void loadNewsPage() {
		String site_newinfo = WinnerApplication.getInstance().getAppManager().getAppConfig()
				.getString("site_newinfo");
		String userId = WinnerApplication.getInstance().getAppManager().getClientPrefs()
				.getString("hs_openid");
		String deviceId = DeviceHelper.getInstance().getDeviceInfo().getDeviceId();

		if (site_newinfo == null)
			site_newinfo = "";
		if (userId == null)
			userId = "";
		if (deviceId == null)
			deviceId = "";

		String url = String.format("%s/news/hotspot.html?userId=%s&deviceId=%s",
				site_newinfo, userId, deviceId);
		newsWebView.loadUrl(url);
	}

	/**
	 * Builds the URL the same way as loadNewsPage but with the path /subject/win.html, and loads
	 * it into the subject view.
	 */
	private void loadSubjectPage() {
		String site_newinfo = WinnerApplication.getInstance().getAppManager().getAppConfig()
				.getString("site_newinfo");
		String userId = WinnerApplication.getInstance().getAppManager().getClientPrefs()
				.getString("hs_openid");
		String deviceId = DeviceHelper.getInstance().getDeviceInfo().getDeviceId();

		if (site_newinfo == null)
			site_newinfo = "";
		if (userId == null)
			userId = "";
		if (deviceId == null)
			deviceId = "";

		String url = String.format("%s/subject/win.html?userId=%s&deviceId=%s", site_newinfo,
				userId, deviceId);
		subjectWebView.loadUrl(url);
	}
	
	/**
	 * Sends {"type":21,"title":{"index":n}} to whichever view is current at the moment of the
	 * call.
	 */
	private void notifyTabSelected(int tabIndex) {
		try {
			JSONObject paramOjb = new JSONObject();
			paramOjb.put("type", 21); // 设置标题
			JSONObject titleOjb = new JSONObject();
			titleOjb.put("index", tabIndex);
			paramOjb.put("title", titleOjb);
			
			currentWebView.loadUrl("javascript:appCallBack(" + paramOjb.toString() + ")");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onRadioSwitched(int index) {
		LogUtils.debug("switched to radiobutton index: " + index);
		if(index == 0) {
			// notifyTabSelected runs before currentWebView is reassigned, so the view being left,
			// not the new one, receives the index.
			notifyTabSelected(index);

			currentWebView = newsWebView;
			// Every switch reloads the page from its URL instead of keeping the earlier load.
			loadNewsPage();
		} else if(index == 1) {
			notifyTabSelected(index);

			currentWebView = subjectWebView;
			loadSubjectPage();
		}
	}
	
	@Override
	public View createPage(int index) {
		// An index above 1 throws IndexOutOfBoundsException, because the list holds only two
		// views.
		return webViews.get(index);
	}
	
	@Override
	protected void initTitle() {
		super.initTitle();
		
		// Rebound after super.initTitle() so the click handling of this page applies to the
		// inherited home button.
		homeButton = (ImageButton) findViewById(R.id.home_button);
		// homeClickListener is built at field initialisation, so it already exists when initTitle
		// runs.
		homeButton.setOnClickListener(homeClickListener);
	}
	
	@Override
	public int getRadioCount() {
		return titles.size();
	}

	/** The two tabs: hot news and subjects. */
	private static class MainTitleList extends ArrayList<String> {
		MainTitleList(NewInfoMainActivity activity) {
			add("新闻热点");
			add("专题");
		}
	}

	/** The home button sends the page's stored "left" command back to it; without one it leaves. */
	private static class HomeButtonClickListener implements View.OnClickListener {
		private final NewInfoMainActivity activity;

		HomeButtonClickListener(NewInfoMainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Object tag = v.getTag();
			if (tag != null) {
				// The command goes to whichever tab is current at click time, which may not be the
				// page that stored it.
				activity.currentWebView.loadUrl("javascript:appCallBack(" + tag.toString() + ")");
			} else {
				activity.finish();
			}
		}
	}

	/** Page actions go to handleJsAction. */
	private static class JsFunctionCallbackListener implements JsFunction.JsFunctionListener {
		private final NewInfoMainActivity activity;

		JsFunctionCallbackListener(NewInfoMainActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean shouldInterceptForward(JsFunction functions, String type, JSONObject json) {
			// The JsFunction type string becomes the command id, and json becomes its parameters.
			return activity.handleJsAction(type, json);
		}
	}

	private static class ShowHomeButtonTask implements Runnable {
		private final NewInfoMainActivity activity;

		ShowHomeButtonTask(NewInfoMainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// homeButton is null until initTitle has run, so a command that arrives earlier
			// changes nothing here.
			if (activity.homeButton != null) {
				activity.homeButton.setVisibility(View.VISIBLE);
			}
		}
	}

	private static class HideHomeButtonTask implements Runnable {
		private final NewInfoMainActivity activity;

		HideHomeButtonTask(NewInfoMainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			if (activity.homeButton != null) {
				activity.homeButton.setVisibility(View.GONE);
			}
		}
	}
}
