/*
 * Builds the function 28017 login request from branch, workgroup, passwords, mobile, safety type
 * and account content, and reads session, client and login details from the reply. It uses the
 * constructor that takes only a function id, with no subsystem number.
 */
package com.wellebex.armo.sdk.common.busi.trade.homs;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * HOMS sub-account login, function 28017.
 */
public class HomsLoginPacket extends TradePacket {

	public static final int FUNCTION_ID = 28017;

	public HomsLoginPacket() {
		super(FUNCTION_ID);
	}

	public HomsLoginPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public void setSafetyType(String value) {
		setParam("safety_type", value);
	}

	public void setBranchNo(String value) {
		setParam("branch_no", value);
	}

	public void setWorkgroupId(String value) {
		setParam("workgroup_id", value);
	}

	public void setPassword(String value) {
		// Writes the password key, while the setPassword methods of the bank packets write
		// bank_password; the same method name maps to different fields.
		setParam("password", value);
	}

	public void setMobile(String value) {
		setParam("mobile", value);
	}

	public void setCommPassword(String value) {
		setParam("comm_password", value);
	}

	public void setDynPassword(String value) {
		// dyn_password and comm_password are keys separate from password; each setter fills only
		// its own field.
		setParam("dyn_password", value);
	}

	public void setInputContent(String value) {
		setParam("input_content", value);
	}

	public void setAccountContent(String value) {
		setParam("account_content", value);
	}

	public void setOpStation(String value) {
		setParam("op_station", value);
	}

	public String getFundAccount() {
		return getString("fund_account");
	}

	public String getBranchNo() {
		return getString("branch_no");
	}

	public String getInitDate() {
		return getString("init_date");
	}

	public String getSessionNo() {
		// SessionNo and UserCode are the only keys here not written in lower snake case, and they
		// go to getString exactly as spelled.
		return getString("SessionNo");
	}

	public String getUserCode() {
		return getString("UserCode");
	}

	public String getClientId() {
		return getString("client_id");
	}

	public String getNotice() {
		return getString("notice");
	}

	public String getLoginDate() {
		return getString("login_date");
	}

	public String getLoginTime() {
		return getString("login_time");
	}

	public String getClientName() {
		return getString("client_name");
	}

}
