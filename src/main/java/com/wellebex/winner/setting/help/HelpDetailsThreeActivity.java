/*
 * Shows the third help page the same way as the first: creation just inflates a fixed layout, and
 * showMessage hands the toast to the UI thread so that callers on other threads are fine.
 */
package com.wellebex.winner.setting.help;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;

public class HelpDetailsThreeActivity extends AbstractActivity {

	private final String TAG = "HelpDetailsThreeActivity";

	final int layoutId = R.layout.page_help_details_partthree;

	Activity activity = this;

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(layoutId);
	}

	public void showMessage(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onPause() {
		// Zero for both animation resources drops the transition effect when this page is left.
		this.overridePendingTransition(0, 0);
		super.onPause();
	}

	@Override
	public void onResume() {
		this.overridePendingTransition(0, 0);
		super.onResume();
	}

}
