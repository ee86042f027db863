/*
 * Enablement check whose isEnabled always returns true and which holds no state.
 */
package com.wellebex.armo.task;

public class EnabledChecker {

	public boolean isEnabled() {
		return true;
	}

}
