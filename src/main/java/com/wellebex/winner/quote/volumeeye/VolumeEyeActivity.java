/*
 * Hosts the volume-eye screen. On creation it inflates its layout and hands the application
 * context to the embedded main view, which then fetches and shows the data; it also supplies a
 * fixed screen title.
 */
package com.wellebex.winner.quote.volumeeye;

import android.content.Intent;
import android.os.Bundle;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;

public class VolumeEyeActivity extends AbstractActivity {
	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		init(getIntent());
	}

	@SuppressWarnings("unused")
	private void init(Intent intent) {
		setContentView(R.layout.volume_eye_activity);
		VolumeEyeMainView mainView = ((VolumeEyeMainView) findViewById(R.id.volume_eye_main));
		mainView.initView(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public String getCustomeTitle() {
		return "量眼看盘";
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}
}
