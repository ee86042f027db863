package com.wellebex.armo.sdk.common.busi.macs;

/**
 * Branch (营业部) list of the MACS server, function 202: the request names the kind of account
 * ("stock") and the first row; the reply has one row per branch with its number and name.
 */
public class MacsBranchQuery extends MacsPacket {

	public static final int FUNCTION_ID = 202;

	public MacsBranchQuery() {
		super(FUNCTION_ID);
	}

	public MacsBranchQuery(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	/** The 0-based first row of the list. */
	public void setStartIndex(long start) {
		setParam("start_index", String.valueOf(start));
	}

	public void setQueryType(String type) {
		setParam("query_type", type);
	}

	public String getBranchNo() {
		return getString("branch_no");
	}

	public String getBranchName() {
		return getString("branch_name");
	}
}
