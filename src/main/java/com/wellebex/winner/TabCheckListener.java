package com.wellebex.winner;

import android.widget.CompoundButton;

/**
 * Tells the host which title tab was checked; the tab's tag holds its index (see
 * TabButtonFactory).
 */
public class TabCheckListener implements CompoundButton.OnCheckedChangeListener {

	private final TitleTabsHost host;

	public TabCheckListener(TitleTabsHost host) {
		this.host = host;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			host.onRadioSwitched(Integer.parseInt(String.valueOf(buttonView.getTag())));
		}
	}
}
