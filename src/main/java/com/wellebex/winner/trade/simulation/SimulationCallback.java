package com.wellebex.winner.trade.simulation;

/**
 * Told by SimulationAccountLogin when the simulation session is ready (logged in or reused).
 */
public interface SimulationCallback {

	void onCompleted();
}
