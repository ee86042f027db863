package com.wellebex.winner.packet.web.simulation;

/**
 * Simulation-trading coupon (prop) that the user can charge to the simulation account.
 */
public class Coupon {

	private String id;

	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
