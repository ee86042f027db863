/*
 * Shows a news page in a web view whose header buttons are driven by the page. loadData creates a
 * CommentButtonHandler, builds the header and hands it to that handler, registers a JsFunction
 * bridge named "action" with the handler as its listener, and loads the news URL with the open id
 * and device id. Header clicks that the handler maps to JSON are sent to the page through
 * appCallBack, and other clicks go to the base view. Each resume restores the web session and
 * pushes the current open id to the page.
 */
package com.wellebex.winner.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.browser.CommentButtonHandler;
import com.wellebex.winner.browser.JsFunction;
import com.wellebex.winner.cache.DeviceHelper;
import com.wellebex.winner.home.HomeActivity;
import com.wellebex.winner.home.fragment.view.HomeBaseView;
import com.wellebex.winner.http.UrlParser;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.views.webview.WinnerWebView;

public class HomeInfoFragment extends HomeBaseView {
	protected WinnerWebView webView;
	protected JsFunction jsFunction;

	private CommentButtonHandler headerClickHandler ;
		
	public HomeInfoFragment(HomeActivity activity) {
		super(activity);
	}

	@Override
	public void loadData() {
		inflate(activity, R.layout.html_fragment, this);
		// The handler must exist before initHeader, which calls headerClickHandler.setHeaderView;
		// created any later, that call would throw a NullPointerException.
		headerClickHandler = new CommentButtonHandler();
		headerClickHandler.setActivity(activity);
		headerClickHandler.setBackEnabled(false);
		
        // title bar
        initHeader();
		pageId = "1-18";

		webView = (WinnerWebView) findViewById(R.id.webview);
		webView.setTitleView(headerView.getTitleView());

		String urlstr = WinnerApplication.getInstance().getAppManager().getAppConfig()
				.getString("web_whitelist");
		String[] urls = null;
		if (urlstr != null) {
			urls = urlstr.split(",");
		}
		webView.setBlockedUrls(urls);
		jsFunction = new JsFunction(activity);
		jsFunction.setCallbackWebview(webView);
		// Page calls that reach the bridge are reported to the same handler that answers header
		// clicks.
		jsFunction.setJsFunctionListener(headerClickHandler);
		webView.addJavascriptInterface(jsFunction, "action");

		String infoUrl = WinnerApplication.getInstance().getAppManager().getAppConfig()
				.getString("site_newinfo");
		String openid = WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid");
		
		UrlParser urlParser = new UrlParser(infoUrl);
		String siteUrl = urlParser.buildSecureUrl();
		
	    String deviceId = DeviceHelper.getInstance().getDeviceInfo().getDeviceId();
		String url = String.format("%s/news/importantNews.html?userId=%s&deviceId=%s", 
				siteUrl==null?"":siteUrl, 
				openid==null?"":openid, 
				deviceId==null?"":deviceId);
		webView.loadUrl(url);
	}
	
    @Override
	protected void initHeader() {
		super.initHeader();	
        headerView.setButtons(0, new TypeName[] {null});
        headerView.setButtons(1, new TypeName[] {null});
        headerView.setTitle("", false);
		headerClickHandler.setHeaderView(headerView);
	}

	@Override
	public void onHeaderClick(String uid) {
		// A non-null JSON string means the handler knows this button, so the page handles the
		// click instead of the base view.
		String jsonString = headerClickHandler.getHeaderButton(uid);
		if(jsonString != null){
			webView.loadUrl("javascript:appCallBack(" + jsonString + ")");
		}else{
			super.onHeaderClick(uid);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		webView.logout();
	}

	@Override
	public void onResume() {
		super.onResume();
		webView.resumeSession();
		String openid = user.getString("hs_openid");
		// A null or empty id becomes "", so the page receives hsOpenId:'' rather than the text
		// null.
		openid = TextUtils.isEmpty(openid) ? "" : openid;
		String jsonString = "{type:7,hsOpenId:'"+ openid + "'}";
		// Sent on every resume, after resumeSession.
		webView.loadUrl("javascript:appCallBack("+jsonString+")");
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		webView.notifyBack();
	}

	@Override
	public boolean onPageActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// The bridge's return value is passed back; results other than RESULT_OK report true
			// without touching the bridge.
			return jsFunction.callBackJs(requestCode, data);			
		}
		return true;
	}

	@Override
	protected String getPageName() {
		return "资讯主页";
	}

}
