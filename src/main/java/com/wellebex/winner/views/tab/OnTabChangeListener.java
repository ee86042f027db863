/*
 * Callback a TabPage fires through notifyTabChange with an action and arguments.
 */
package com.wellebex.winner.views.tab;

import android.os.Bundle;

public interface OnTabChangeListener {
	void onTabChange(String action, Bundle args);
}
