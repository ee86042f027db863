/*
 * Builds and reads the packet for function 667100. Setters write named string fields into the
 * inherited dataset, and getters read fields such as branch_no, client_id, full_name, fund_account
 * and user_token back from it. Every setter keeps the dataset to one row, creating it on the first
 * write, so fields set in any order end up side by side in that row. The no-argument constructor
 * is used to build a new request and seeds version, while the byte-array constructor wraps given
 * bytes and only stamps the function id. A few helpers at the end use the inherited setParam and
 * getString instead of the dataset directly.
 */
package com.wellebex.winner.packet.trade;

import com.wellebex.winner.packet.base.ResponsePacket;

public class AccountInfoRequest extends ResponsePacket
{
	/**
	 * Same value both constructors pass as a literal, so changing the id means changing all three
	 * places.
	 */
	public static final int FUNCTION_ID = 667100;

	public AccountInfoRequest(final byte data[])
	{
		super(data);
		// Set after super(data) so the id ends as 667100 whatever the base constructor left after
		// reading the bytes.
		setFunctionId(667100);
	}

	public AccountInfoRequest()
	{
		super(667100);
		// Reads the version, which falls back to "1.0.2" when the field is missing or empty, and
		// writes it back, so a new request holds a version column whenever the dataset exists;
		// with a null dataset the write does nothing.
		setVersion(getVersion());
	}

	/**
	 * Adds the column, makes sure one row exists, then writes the value into it; nothing happens
	 * when dataset is null. The other setters follow the same steps with their own column names.
	 */
	public void setAccountContent(final String s)
	{
		if (dataset != null)
		{
			dataset.addColumn("account_content");
			// Only the first write appends a row; later setters find a count of one and update
			// that row instead of adding another.
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("account_content", s);
		}
	}

	public void setBranchNo(final String s)
	{
		if (dataset != null)
		{
			dataset.addColumn("branch_no");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("branch_no", s);
		}
	}

	public void setContentType(final String s)
	{
		if (dataset != null)
		{
			dataset.addColumn("content_type");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("content_type", s);
		}
	}

	public void setInputContent(final String s)
	{
		if (dataset != null)
		{
			dataset.addColumn("input_content");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("input_content", s);
		}
	}

	public void setIpAddress(final String s)
	{
		if (dataset != null)
		{
			dataset.addColumn("ip_address");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("ip_address", s);
		}
	}

	public void setOpBranchNo(final String s)
	{
		if (dataset != null)
		{
			dataset.addColumn("op_branch_no");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("op_branch_no", s);
		}
	}

	public void setOpEntrustWay(final String s)
	{
		if (dataset != null)
		{
			dataset.addColumn("op_entrust_way");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("op_entrust_way", s);
		}
	}

	public void setOpStation(final String s)
	{
		if (dataset != null)
		{
			dataset.addColumn("op_station");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("op_station", s);
		}
	}

	public void setPassword(final String s)
	{
		if (dataset != null)
		{
			dataset.addColumn("password");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("password", s);
		}
	}

	public void setUserToken(final String s)
	{
		if (dataset != null)
		{
			dataset.addColumn("user_token");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("user_token", s);
		}
	}

	public void setVersion(final String s)
	{
		if (dataset != null)
		{
			dataset.addColumn("version");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("version", s);
		}
	}

	/**
	 * Returns "" when there is no dataset or when branch_no is null or empty, otherwise the stored
	 * value; the getters below work the same way with their own column names.
	 */
	public String getBranchNo()
	{
		String s;
		if (dataset == null)
			s = "";
		else
		{
			// empty values fall back to the default
			if ("String".equals("String"))
			{
				final String str = dataset.getString("branch_no");
				if (str == null || str.length() <= 0)
					return "";
			}
			s = dataset.getString("branch_no");
		}
		return s;
	}

	public String getClientId()
	{
		String s;
		if (dataset == null)
			s = "";
		else
		{
			// empty values fall back to the default
			if ("String".equals("String"))
			{
				final String str = dataset.getString("client_id");
				if (str == null || str.length() <= 0)
					return "";
			}
			s = dataset.getString("client_id");
		}
		return s;
	}

	public String getFullName()
	{
		String s;
		if (dataset == null)
			s = "";
		else
		{
			// empty values fall back to the default
			if ("String".equals("String"))
			{
				final String str = dataset.getString("full_name");
				if (str == null || str.length() <= 0)
					return "";
			}
			s = dataset.getString("full_name");
		}
		return s;
	}

	public String getFundAccount()
	{
		String s;
		if (dataset == null)
			s = "";
		else
		{
			// empty values fall back to the default
			if ("String".equals("String"))
			{
				final String str = dataset.getString("fund_account");
				if (str == null || str.length() <= 0)
					return "";
			}
			s = dataset.getString("fund_account");
		}
		return s;
	}

	public String getUserToken()
	{
		String s;
		if (dataset == null)
			s = "";
		else
		{
			// empty values fall back to the default
			if ("String".equals("String"))
			{
				final String str = dataset.getString("user_token");
				if (str == null || str.length() <= 0)
					return "";
			}
			s = dataset.getString("user_token");
		}
		return s;
	}

	public String getVersion()
	{
		String s;
		// This default is what the no-argument constructor writes back through setVersion, e.g. an
		// empty version column reads as "1.0.2".
		if (dataset == null)
			s = "1.0.2";
		else
		{
			// empty values fall back to the default
			if ("String".equals("String"))
			{
				final String str = dataset.getString("version");
				if (str == null || str.length() <= 0)
					return "1.0.2";
			}
			s = dataset.getString("version");
		}
		return s;
	}

	/**
	 * Unlike the setters above, these go through the inherited setParam rather than writing the
	 * dataset here, so any null check or row handling is whatever setParam does.
	 */
	public void setClassBiz(String value) {
		setParam("class_biz", value);
	}

	public void setAccount(String value) {
		setParam("account", value);
	}

	public void setUserPassword(String value) {
		setParam("user_password", value);
	}

	public String getClientName() {
		return getString("client_name");
	}

	/**
	 * Reads the same user_token field as getUserToken, but through the inherited getString, so its
	 * null and empty handling is whatever getString does rather than the "" fallback above.
	 */
	public String getTradeSession() {
		return getString("user_token");
	}
}
