/*
 * Tab page that hosts a web view. The URL and any JavaScript interfaces are stored first.
 * onActivated then builds the web view, applies a URL list from app config and registers the
 * stored interfaces. restoreFocus loads the URL only while the view has none.
 */
package com.wellebex.winner.quote;

import android.content.Context;
import android.util.AttributeSet;

import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.views.tab.TabPage;
import com.wellebex.winner.views.webview.WinnerWebView;

import java.util.ArrayList;
import java.util.List;

public class WebTabPage extends TabPage{

    private String url;

    private WinnerWebView webView;

    private List<JsInterfaceEntry> jsInterfaces;

    public WebTabPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebTabPage(Context context) {
        super(context);
    }

    @Override
    public void onActivated() {
        // The web_whitelist value is split on commas, so "a.com,b.com" gives two entries; a
        // missing value passes null to setBlockedUrls.
        String list = WinnerApplication.getInstance().getAppManager().getAppConfig().getString("web_whitelist");
        String[] blockListWhiteList = list != null ? list.split(",") : null;
        // Each call creates and adds a new web view. Interfaces added after activation are not
        // registered on the current one.
        webView = new WinnerWebView(getContext());
        webView.setBlockedUrls(blockListWhiteList);
        addView(webView);
        if (jsInterfaces != null) {
            for (JsInterfaceEntry javascriptInterface : jsInterfaces) {
                webView.addJavascriptInterface(javascriptInterface.getTarget(), javascriptInterface.getInterfaceName());
            }
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void addJsInterface(Object target, String interfaceName) {
        if (jsInterfaces == null) {
            jsInterfaces = new ArrayList<JsInterfaceEntry>(1);
        }
        jsInterfaces.add(new JsInterfaceEntry(target, interfaceName));
    }

    @Override
    public void restoreFocus() {
        // webView is null until onActivated runs. Loading only while the view has no URL means a
        // return to the tab keeps the page it already shows.
        if (webView.getUrl() == null && url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        // Calls the page's closeRefreshDataDoor JavaScript function each time the tab is hidden.
        webView.loadUrl("javascript:closeRefreshDataDoor()");
    }

    public WinnerWebView getWebView() {
        return webView;
    }

    class JsInterfaceEntry {
        private Object target;
        private String interfaceName;

        public JsInterfaceEntry(Object target, String interfaceName) {
            this.target = target;
            this.interfaceName = interfaceName;
        }

        public Object getTarget() {
            return target;
        }

        public String getInterfaceName() {
            return interfaceName;
        }
    }
}
