package com.wellebex.winner.trade.simulation;

/**
 * Page "1-82", the simulated trading home. PageRouter has fetched the simulation account settings
 * and switched to the simulation session before opening it; H5 pages opened from here keep it on
 * the stack.
 */
public class NewTradeSimulationActivity extends TradeSimulationActivity {
}
