package com.wellebex.armo.sdk.common.busi.macs;

/**
 * Fund companies of the fund market (function 650): the request asks for a page of companies
 * from a start position, the reply has one row per company with its code, name and fund count.
 */
public class FundCompanyRequest extends MacsPacket {

	public static final int FUNCTION_ID = 650;

	public FundCompanyRequest() {
		super(FUNCTION_ID);
	}

	public FundCompanyRequest(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public void setStartPosition(String position) {
		setParam("start_position", position);
	}

	public void setRequestCount(String count) {
		setParam("request_num", count);
	}

	public String getCompanyCode() {
		return getString("company_code");
	}

	public String getCompanyName() {
		return getString("company_name");
	}

	public String getFundNum() {
		return getString("fund_num");
	}
}
