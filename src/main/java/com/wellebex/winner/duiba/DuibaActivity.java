package com.wellebex.winner.duiba;

import com.wellebex.winner.browser.HtmlActivity;

/**
 * The points mall: the web container loading the signed mall address that PageRouter puts in
 * the "url" extra (page "1-93-4").
 */
public class DuibaActivity extends HtmlActivity {

	@Override
	protected void onWebviewLoadUrl(String url) {
		String mallUrl = getIntent().getStringExtra("url");
		super.onWebviewLoadUrl(mallUrl != null ? mallUrl : url);
	}
}
