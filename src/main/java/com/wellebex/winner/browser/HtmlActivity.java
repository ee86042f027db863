/*
 * Hosts a web page in a WinnerWebView and connects it to native code through a JsFunction object
 * that scripts reach as "action". Setup reads the URL, title and share flag from the launching
 * intent and passes the configured web_whitelist list to the view. It then loads the page unless a
 * subclass turns this off through needInitLoadPage. Commands from the page reach handleCommand and
 * then a JsBridgeHandler chosen by activity id, which also keeps the header buttons and their
 * script callbacks. Lifecycle events are passed on to the page: resume calls resumeSession, stop
 * calls logout, and destroy calls notifyBack.
 */
package com.wellebex.winner.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.wellebex.gmubase.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.share.SocialShareManager;
import com.wellebex.winner.tools.TradePageFactory;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.OpenIdUrlHandler;
import com.wellebex.winner.views.webview.WinnerWebView;
import com.umeng.analytics.MobclickAgent;

/**
 * 内置网页容器
 */
public class HtmlActivity extends AbstractActivity {

    protected WinnerWebView webView;
    protected JsFunction jsFunc;
    private String titleStr = null;
    private Button shareBtn;

    /**
     * Used without null checks by handleCommand, createTitleView and onHeaderClick, so getJSNative
     * must run first, as onWellebexCreate does.
     */
    private JsBridgeHandler mJSNative;

    /** Views of the custom title bar; set by screens that inflate one (HtmlCustomTitleActivity). */
    protected ImageButton homeButton;
    protected ImageButton searchButton;
    protected TextView titleText;
    protected TextView titleChild;

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        setContentView(getLayoutId());
        webView = (WinnerWebView) findViewById(com.wellebex.hsnet.maidanbao.R.id.webview);
        // Must come before the listener below, since page commands reach mJSNative through
        // handleCommand.
        mJSNative = getJSNative();
        webView.setBlockedUrls(getWhites());
        // Results of activities started for the page come back through jsFunc.callBackJs in
        // onActivityResult.
        jsFunc = new JsFunction(this);
        jsFunc.setCallbackWebview(webView);
        jsFunc.setJsFunctionListener(new JsFunction.JsFunctionListener() {
            @Override
            public boolean shouldInterceptForward(JsFunction functions, String command, JSONObject body) {
                return handleCommand(command, body);
            }
        });
        // The listener above lets this screen intercept each forwarded command before the default
        // handling.
        webView.addJavascriptInterface(jsFunc, "action");
        webView.setUrlHandler(new OpenIdUrlHandler());
        onPrepareWebView(webView);

        String url = getIntent().getStringExtra("key_url");
        titleStr = getIntent().getStringExtra("title");

        boolean shareFlag = getIntent().getBooleanExtra("share_flag", false);
        // With share_flag true, the top bar becomes the loading view and the share button is
        // wired; otherwise shareBtn stays null.
        if (shareFlag) {
            webView.setLoadingView(findViewById(com.wellebex.hsnet.maidanbao.R.id.htmlcontentopbar));
            shareBtn = (Button) findViewById(R.id.share_button);
            shareBtn.setOnClickListener(mBtnClickListener);
        } else {
            webView.setLoadingView((View) null);
            shareBtn = null;
        }
        
        String pageName = getIntent().getStringExtra("umeng_event_from");
        webView.setPageName(pageName);
        
        if (needInitLoadPage()) {
            // A missing key_url loads about:blank instead of passing null.
            onWebviewLoadUrl(url == null ? "about:blank" : url);
        }
    }

    /**
     * Builds the handler once for this activity's id, so repeated calls return the same instance.
     */
    protected JsBridgeHandler getJSNative () {
        if(mJSNative == null) {
            mJSNative = TradePageFactory.createBrowserPage(getActivityId());
            mJSNative.setActivity(this);
        }
        return mJSNative;
    }
    /** A page command; true when handled. Screens with their own title bar take "21" here. */
    protected boolean handleCommand(String type, JSONObject result) {
        return mJSNative.handleCommand(jsFunc, type, result);
    }

    protected void onWebviewLoadUrl (String url) {
        webView.loadUrl(url);
    }

    protected boolean needInitLoadPage () {
        return true;
    }

	@Override
	protected int getLayoutId() {
		return com.wellebex.hsnet.maidanbao.R.layout.html_activity;
	}

    protected final String[] getWhites() {
        String value = WinnerApplication.getInstance().getAppManager().getAppConfig().getString("web_whitelist");
        // Splits the comma-separated config value, e.g. "a.com,b.com" gives {"a.com","b.com"}; a
        // missing value yields null, not an empty array.
        return value != null ? value.split(",") : null;
    }

    /**
     * Hook run after the bridge and URL handler are attached but before the first load.
     */
    protected void onPrepareWebView(WinnerWebView webView) {
    }

    @Override
    protected void createTitleView() {
        super.createTitleView();
        // The page's own title feeds the header only when no title extra was given.
        if(WinnerUtils.isBlankString(titleStr) && mHeaderView != null)
            webView.setTitleView(mHeaderView.getTitleView());
        mJSNative.setHeaderView(mHeaderView);
    }

    @Override
    public void onHeaderClick(String type) {
        // A header button registered by the page maps to a script callback; e.g. callback "x" runs
        // javascript:appCallBack(x). Without one, the default header handling applies.
        String callback = mJSNative.getHeaderButton(type);
        if(callback != null) {
          webView.loadUrl("javascript:appCallBack(" + callback + ")");
        } else {
            super.onHeaderClick(type);
        }
    }

    @Override
    public CharSequence getCustomeTitle() {
        if(titleStr == null)
            return super.getCustomeTitle();
        else
            return titleStr;
    }

    @Override
    public void onStop() {
        super.onStop();
        notifyPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadOpenId();
    }

    /** Tells the page the user is back (and logged in again where needed). */
    protected void loadOpenId() {
        webView.resumeSession();
    }

    /** Tells the page the screen is left. */
    protected void notifyPause() {
        webView.logout();
    }

    /** Tells the page the screen is closed. */
    protected void notifyBack() {
        webView.notifyBack();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// A RESULT_OK result goes to the page callback first, and super sees it only when
    	// callBackJs returns false; other result codes skip super. Share results are passed on in
    	// every case.
    	if (resultCode == Activity.RESULT_OK && !jsFunc.callBackJs(requestCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    	SocialShareManager.handleActivityResult(this, requestCode, resultCode, data);
    }
    
    @Override
    protected void onDestroy() {
        // Notifies the page before super tears down the activity.
        notifyBack();
        
        super.onDestroy();
    }

    private View.OnClickListener mBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.share_button :
                    performShare();
                    break;
                default:
                    break;
            }
        }
    };

    protected void performShare() {
        webView.share3();
    }
    
    @Override
    protected void onResumeStatistics() {
		// Umeng timing is paired: resume starts the page event and stop ends it.
		MobclickAgent.onResume(this);
        onUmengEventStart();
    }

    @Override
    protected void onStopStatistics() {
		MobclickAgent.onPause(this);
		onUmengEventEnd();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean flag;
    	// A back key with a header back button acts like tapping that button, so the page's back
    	// handling runs.
    	if(mHeaderView != null && keyCode == KeyEvent.KEYCODE_BACK && mHeaderView.hasButton("head_btn_back")){
    		mHeaderView.clickButton("head_btn_back");
    		flag = true;
    	} 
    	else 
    	{
    		flag = super.onKeyDown(keyCode, event);
    	}
    	return flag;
    }
}
