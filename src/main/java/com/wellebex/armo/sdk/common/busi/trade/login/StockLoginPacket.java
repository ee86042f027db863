/*
 * Builds the login request for function 200 and reads its reply. Callers fill the request through
 * setters, and each setter stores one string under a fixed parameter key with setParam. Once the
 * reply bytes are wrapped by the byte-array constructor, the getters read fields back by key with
 * getString. The request keys cover passwords, entrust way and terminal data. The reply keys cover
 * session, client and risk fields, and branch_no is used on both sides.
 */
package com.wellebex.armo.sdk.common.busi.trade.login;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Stock counter login, function 200.
 */
public class StockLoginPacket extends TradePacket {

	public static final int FUNCTION_ID = 200;

	/**
	 * Request side: the function id goes to the superclass constructor, and parameters are added
	 * afterwards through the setters.
	 */
	public StockLoginPacket() {
		super(FUNCTION_ID);
	}

	/**
	 * Reply side: the raw bytes go to the superclass first, and setFunctionId runs last, so the
	 * object carries 200 once construction ends.
	 */
	public StockLoginPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public void setSafetyType(String value) {
		setParam("safety_type", value);
	}

	public void setEntrustWay(String value) {
		setParam("entrust_way", value);
	}

	public void setBranchNo(String value) {
		setParam("branch_no", value);
	}

	public void setWorkgroupId(String value) {
		setParam("workgroup_id", value);
	}

	public void setPassword(String value) {
		setParam("password", value);
	}

	public void setMobile(String value) {
		setParam("mobile", value);
	}

	public void setCommPassword(String value) {
		setParam("comm_password", value);
	}

	/**
	 * Writes comm_pwd, a key separate from the comm_password written by setCommPassword; setting
	 * one leaves the other unset.
	 */
	public void setCommPwd(String value) {
		setParam("comm_pwd", value);
	}

	public void setDynPassword(String value) {
		setParam("dyn_password", value);
	}

	public void setMobileCheckCode(String value) {
		setParam("mobile_check_code", value);
	}

	public void setOpCode(String value) {
		setParam("op_code", value);
	}

	public void setInputContent(String value) {
		setParam("input_content", value);
	}

	public void setContentType(String value) {
		setParam("content_type", value);
	}

	public void setAccountContent(String value) {
		setParam("account_content", value);
	}

	public void setOpStation(String value) {
		setParam("op_station", value);
	}

	public void setTerminalWay(String value) {
		setParam("terminal_way", value);
	}

	public void setDiskSerialId(String value) {
		setParam("disk_serial_id", value);
	}

	public void setClientVer(String value) {
		setParam("client_ver", value);
	}

	public String getFundAccount() {
		return getString("fund_account");
	}

	public String getBranchNo() {
		return getString("branch_no");
	}

	/**
	 * The reply keys SessionNo, UserCode and UserParam1 to UserParam3 are mixed case, unlike the
	 * snake_case keys here, so their exact spelling must be kept when reading them.
	 */
	public String getSessionNo() {
		return getString("SessionNo");
	}

	public String getSessionId() {
		return getString("session_id");
	}

	public String getUserCode() {
		return getString("UserCode");
	}

	public String getClientId() {
		return getString("client_id");
	}

	public String getUserParam1() {
		return getString("UserParam1");
	}

	public String getUserParam2() {
		return getString("UserParam2");
	}

	public String getUserParam3() {
		return getString("UserParam3");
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

	public String getCorpEndDate() {
		return getString("corp_end_date");
	}

	public String getCorpRiskLevel() {
		return getString("corp_risk_level");
	}

	public String getCorpRiskLevelName() {
		return getString("corp_risk_level_name");
	}

	public String getCorpValidFlag() {
		return getString("corp_valid_flag");
	}

	public String getClientRights() {
		return getString("client_rights");
	}

	public String getClientName() {
		return getString("client_name");
	}

}
