/*
 * Shows two web pages in a ViewFlipper and switches between them from header tabs. The inherited
 * webView sits at child 0 and loads the attention page; mWebView2 loads the full policy list. Both
 * pages load once at creation, and the attention page reloads each time a logged-in user switches
 * to it. Each switch also points jsFunc at the view now shown. Choosing the attention tab with no
 * current user opens a route, and onActivityResult may then fall back to the all tab.
 */
package com.wellebex.winner.stockchoice;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ViewFlipper;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.browser.HtmlActivity;
import com.wellebex.winner.cache.DeviceHelper;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.views.webview.WinnerWebView;

/**
 * 类描述：选股首页，包含“我的关注”和“全部策略”两页 <br>
 */
public class StockChoiceHomeActivity extends HtmlActivity {

	/**
	 * Tab ids given to the header; onHeaderClick compares the clicked id against them.
	 */
	private static final String TYPE_ALL = "2";//全部
	private static final String TYPE_ATTENTION = "1";//我的关注
	private ViewFlipper mViewFlipper;
	private WinnerWebView mWebView2;
	
	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		super.onWellebexCreate(savedInstanceState);
		mViewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
		mWebView2 = (WinnerWebView) findViewById(R.id.webview2);
		
		// The second view gets the same getWhites list and the same "action" JavaScript interface,
		// so script in either page reaches one jsFunc.
		mWebView2.setBlockedUrls(getWhites());
		mWebView2.addJavascriptInterface(jsFunc, "action");
		
		loadAttentionPage();
		loadAllPage();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.info_html_activity;
	}
	
	@Override
	protected void createTitleView() {
		super.createTitleView();
		// The first tab drives child 0 and the second drives the last child, as onHeaderClick
		// checks.
		mHeaderView.setTabs(new TypeName[] { 
				new TypeName(TYPE_ATTENTION, "我的关注"),
				new TypeName(TYPE_ALL, "全部策略") });
		// Without a current user the all tab is preselected.
		if (!WinnerApplication.getInstance().getAppManager().hasCurrentUser()) {
			mHeaderView.selectTab(TYPE_ALL);
		}else{
			mHeaderView.selectTab(TYPE_ATTENTION);
		}
	}
	
	@Override
	protected boolean needInitLoadPage() {
		return false;
	}
	
	private void loadAttentionPage(){
		webView.loadUrl(getUrl("%s/myPolicy/index.do?hsOpenid=%s&deviceId=%s&version=%s"));
	}
	private void loadAllPage(){
		mWebView2.loadUrl(getUrl("%s/policy/policyList.do?hsOpenid=%s&deviceId=%s&version=%s"));
	}
	
	private String getUrl(String url){

		String site = WinnerApplication.getInstance().getAppManager().getAppConfig().getString("site_stock_choice");
		String openId = WinnerApplication.getInstance().getAppManager().getClientPrefs().getString(
				"hs_openid");
		String deviceId = DeviceHelper.getInstance().getDeviceInfo().getDeviceId();

		// Fills the four %s in order with site, openid, device id and version name, with nulls
		// turned into empty strings. With no site configured, the list URL starts
		// "/policy/policyList.do?hsOpenid=...".
		return String.format(url, site == null ? "" : site,
				openId == null ? "" : openId, deviceId == null ? "" : deviceId,
				WinnerApplication.getInstance().getVersionName());
	}
	
	@Override
	public void onHeaderClick(String clickedId) {
		// The displayed-child checks make a click on the tab already shown fall through to super
		// instead of flipping again.
		if (clickedId.equals(TYPE_ATTENTION) && mViewFlipper.getDisplayedChild() != 0) {
			jsFunc.setCallbackWebview(webView);
			mViewFlipper.showPrevious();
			if (!WinnerApplication.getInstance().getAppManager().hasCurrentUser()) {
				Intent intent = new Intent();
				intent.putExtra("activity_id","1-20-2");
				intent.putExtra("activity_retain", true);
				// The activity's hashCode is the request code that onActivityResult matches.
				PageRouter.openPageWithIntentAndCode(this,"1-20-2",intent,hashCode());
			}else{
				loadAttentionPage();
			}
		} else if (clickedId.equals(TYPE_ALL) && mViewFlipper.getDisplayedChild() != mViewFlipper.getChildCount() - 1) {
			jsFunc.setCallbackWebview(mWebView2);
			mViewFlipper.showNext();
		} else {
			super.onHeaderClick(clickedId);
		}
	}
	/**
	 * Casts the flipper's current child, so every child must be a WinnerWebView.
	 */
	@Override
	protected void performShare() {
		((WinnerWebView)mViewFlipper.getCurrentView()).share3();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Page "1-89" is opened with the next request code, so its result also comes back here. OK
		// from the login page opens "1-89", and cancel from either selects the "全部策略" tab.
		if(resultCode == RESULT_OK && requestCode == hashCode()) {
				Intent intent = new Intent();
				intent.putExtra("activity_id","1-89");
				PageRouter.openPageWithIntentAndCode(this,"1-89",intent,hashCode() + 1);
		}else if (resultCode == RESULT_CANCELED && (requestCode == hashCode() || requestCode == hashCode() + 1)){
			mHeaderView.selectTab(TYPE_ALL);
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
