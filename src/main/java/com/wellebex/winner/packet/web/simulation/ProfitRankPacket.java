/*
 * Reuses RankPacket's parameters and parsing and changes only the action sent to the simulation
 * module.
 */
package com.wellebex.winner.packet.web.simulation;

import com.wellebex.winner.http.HttpResponse2;

/**
 * Simulation-trading ranking by profit.
 */
public class ProfitRankPacket extends RankPacket {

	public ProfitRankPacket() {
		super("profitRank");
	}

	public ProfitRankPacket(HttpResponse2 response) {
		super(response);
	}
}
