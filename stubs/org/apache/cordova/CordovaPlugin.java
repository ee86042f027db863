/*
 * Stand-in for Apache Cordova's CordovaPlugin: the base of the hybrid plugins. The host hands in
 * its CordovaInterface and page through initialize, then calls execute per call from the page and
 * onMessage for page events.
 */
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPlugin {
    public CordovaInterface cordova;
    public CordovaWebView webView;

    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        this.cordova = cordova;
        this.webView = webView;
    }

    /** Runs an action; false tells the host the action is unknown. */
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }

    /** A page event (such as "onPageStarted"); returns non-null to stop others handling it. */
    public Object onMessage(String id, Object data) {
        return null;
    }

    /** A page is about to load url; true when the plugin handled it itself. */
    public boolean onOverrideUrlLoading(String url) {
        return false;
    }
}
