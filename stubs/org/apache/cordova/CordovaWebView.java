/*
 * Stand-in for Apache Cordova's CordovaWebView: the page a plugin answers. A result is handed to
 * the page's cordova.callbackFromNative; bindButton records that the page takes the back button.
 */
package org.apache.cordova;

import android.webkit.WebView;

import org.json.JSONObject;

public class CordovaWebView {
    private final WebView webView;
    private boolean backButtonBound;

    public CordovaWebView(WebView webView) {
        this.webView = webView;
    }

    public void bindButton(boolean override) {
        backButtonBound = override;
    }

    public boolean isBackButtonBound() {
        return backButtonBound;
    }

    /** Hands the result of the call with this callback id back to the page; NO_RESULT sends nothing. */
    public void sendPluginResult(final PluginResult result, String callbackId) {
        if (webView == null || result.getStatus() == PluginResult.Status.NO_RESULT.ordinal()) {
            return;
        }
        final String js = "cordova.callbackFromNative(" + JSONObject.quote(callbackId) + ","
                + (result.getStatus() == PluginResult.Status.OK.ordinal()) + "," + result.getStatus() + ",["
                + result.getMessage() + "],false);";
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(js, null);
            }
        });
    }
}
