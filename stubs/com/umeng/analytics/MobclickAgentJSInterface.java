/*
 * Stand-in for the Umeng analytics SDK's MobclickAgentJSInterface: hooks a WebView up for page
 * statistics; here it only installs the given WebChromeClient.
 */
package com.umeng.analytics;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MobclickAgentJSInterface {
    public MobclickAgentJSInterface(Context context, WebView webView, WebChromeClient client) {
        webView.setWebChromeClient(client);
    }
}
