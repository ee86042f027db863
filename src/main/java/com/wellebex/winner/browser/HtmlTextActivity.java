/*
 * Shows HTML passed in the intent's "html_data" instead of loading the given URL.
 */
package com.wellebex.winner.browser;

public class HtmlTextActivity extends HtmlActivity {
    @Override
    protected void onWebviewLoadUrl(String url) {
        String htmldata = getIntent().getStringExtra("html_data");
        webView.loadData(htmldata, "text/html; charset=UTF-8", null);
    }
}
