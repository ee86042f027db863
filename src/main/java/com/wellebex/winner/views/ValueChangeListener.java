/*
 * Notified with the previous and the new integer when a watched value changes.
 */
package com.wellebex.winner.views;

public interface ValueChangeListener {
	void onValueChanged(int oldVal, int newVal);
}
