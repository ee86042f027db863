package com.wellebex.winner.packet.web.uc.model;

/**
 * Integral (points) balance of a user.
 */
public class UserIntegral {

	private String integral;

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}
}
