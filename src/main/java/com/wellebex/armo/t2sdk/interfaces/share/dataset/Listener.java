/*
 * Callback that receives a single int for each event.
 */
package com.wellebex.armo.t2sdk.interfaces.share.dataset;

public interface Listener {
	public void onEvent(int value);
}
