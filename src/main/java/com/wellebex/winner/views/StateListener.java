/*
 * Callback pair signalling that something has started and has stopped.
 */
package com.wellebex.winner.views;

public interface StateListener {
	void onStart();

	void onStop();
}
