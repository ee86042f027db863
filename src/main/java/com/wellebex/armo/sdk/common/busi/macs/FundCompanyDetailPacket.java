package com.wellebex.armo.sdk.common.busi.macs;

/**
 * Funds of one fund company (function 651): the request names the company code, the reply has
 * one row per fund with its code, name, net values, subscription status and risk level.
 */
public class FundCompanyDetailPacket extends MacsPacket {

	public static final int FUNCTION_ID = 651;

	public FundCompanyDetailPacket() {
		super(FUNCTION_ID);
	}

	public FundCompanyDetailPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public void setCompanyCode(String code) {
		setParam("company_code", code);
	}

	public String getFundCode() {
		return getString("fund_code");
	}

	public String getFundName() {
		return getString("fund_name");
	}

	public String getNav() {
		return getString("nav");
	}

	public String getTotalNav() {
		return getString("total_nav");
	}

	public String getStatus() {
		return getString("fund_status");
	}

	public String getRiskLevel() {
		return getString("risk_level");
	}

	public String getRiskLevelName() {
		return getString("risk_level_name");
	}
}
