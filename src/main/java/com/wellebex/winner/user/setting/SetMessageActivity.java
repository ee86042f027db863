/*
 * Shows the message settings page from its fixed layout and reports false from showSearch.
 */
package com.wellebex.winner.user.setting;

import android.os.Bundle;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;

public class SetMessageActivity extends AbstractActivity{

	@Override
	public void onWellebexCreate(Bundle bundle) {
		setContentView(R.layout.set_message_activity);
	}

	public boolean showSearch() {
		return false;
	}
}
