/*
 * Builds the function 6200 account login from safety type, entrust way, branch, account content,
 * password and mobile. It then reads session, login data, business kinds and account type from
 * each returned row.
 */
package com.wellebex.armo.sdk.common.busi.trade.login;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * HOMS account login, function 6200: one row per sub-account, each then logged in by itself.
 */
public class HomsAccountPacket extends TradePacket {

	public static final int FUNCTION_ID = 6200;

	public HomsAccountPacket() {
		super(FUNCTION_ID);
	}

	public HomsAccountPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public void setSafetyType(String value) {
		// safety_type, branch_no, account_content, password and mobile use the same keys as
		// HomsLoginPacket; only this packet sends entrust_way.
		setParam("safety_type", value);
	}

	public void setEntrustWay(String value) {
		setParam("entrust_way", value);
	}

	public void setBranchNo(String value) {
		setParam("branch_no", value);
	}

	public void setAccountContent(String value) {
		setParam("account_content", value);
	}

	public void setPassword(String value) {
		setParam("password", value);
	}

	public void setMobile(String value) {
		setParam("mobile", value);
	}

	public String getLoginSession() {
		return getString("login_session");
	}

	public String getLoginData() {
		return getString("login_data");
	}

	public String getBizKinds() {
		return getString("biz_kinds");
	}

	public String getAccountType() {
		return getString("account_type");
	}

}
