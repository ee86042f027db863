/*
 * Shows LiveSecretAdapter's rows in a pull-to-refresh expandable list, with an empty view shown
 * when there are no rows.
 */
package com.wellebex.winner.live;

import android.os.Bundle;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.views.pulltorefresh.PullToRefreshExpandListView;

public class LiveSecretActivity extends AbstractActivity {

	private PullToRefreshExpandListView mListView;
	private LiveSecretAdapter mAdapter;

	@Override
	public void onWellebexCreate(Bundle bundle) {
		// Uses the live room list layout again, but only its list and empty view are wired here.
		setContentView(R.layout.live_list_activity);
		
		mListView = (PullToRefreshExpandListView) findViewById(R.id.live_list);
		mListView.setEmptyView(findViewById(com.wellebex.quotationbase.R.id.empty));
		
		mAdapter = new LiveSecretAdapter(this);
		mListView.setAdapter(mAdapter);

	}

}
