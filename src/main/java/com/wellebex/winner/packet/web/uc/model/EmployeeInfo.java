package com.wellebex.winner.packet.web.uc.model;

/**
 * Employee record of a user of the simulation game (employee number and name).
 */
public class EmployeeInfo {

	private String employeeNo;

	private String name;

	public String getEmployeeNo() {
		return employeeNo;
	}

	public void setEmployeeNo(String employeeNo) {
		this.employeeNo = employeeNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
