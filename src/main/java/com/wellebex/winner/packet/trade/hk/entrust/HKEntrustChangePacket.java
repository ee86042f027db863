/*
 * Builds and reads the packet for function 667303, which carries entrust_no together with amount,
 * price, type, exchange, stock code and account fields, and reads entrust_no and version back.
 * Every setter writes into a single shared row of the inherited dataset, adding its column on
 * demand, so the setters can be called in any order. The no-argument constructor seeds version for
 * a new request, and the byte-array constructor wraps given bytes and forces the function id.
 */
package com.wellebex.winner.packet.trade.hk.entrust;

import com.wellebex.winner.packet.base.ResponsePacket;

public class HKEntrustChangePacket extends ResponsePacket
{
	public static final int FUNCTION_ID = 667303;

	public HKEntrustChangePacket(final byte data[])
	{
		super(data);
		// Set after super(data) so the id is 667303 whatever the base constructor took from the
		// bytes.
		setFunctionId(667303);
	}

	public HKEntrustChangePacket()
	{
		super(667303);
		// Writes the stored version, or "1.0.2" when none is stored, into the new packet's
		// dataset; nothing is written if dataset is null.
		setVersion(getVersion());
	}

	/**
	 * Like every setter here: no-op without a dataset, otherwise add the column, append a row only
	 * when none exists, then store the string in that row.
	 */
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

	public void setEntrustAmount(final String s)
	{
		if (dataset != null)
		{
			dataset.addColumn("entrust_amount");
			// Amounts and prices are stored as the strings given; no parsing or range check
			// happens here.
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("entrust_amount", s);
		}
	}

	public void setEntrustNo(final String s)
	{
		if (dataset != null)
		{
			dataset.addColumn("entrust_no");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("entrust_no", s);
		}
	}

	public void setEntrustPrice(final String s)
	{
		if (dataset != null)
		{
			dataset.addColumn("entrust_price");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("entrust_price", s);
		}
	}

	public void setEntrustType(final String s)
	{
		if (dataset != null)
		{
			dataset.addColumn("entrust_type");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("entrust_type", s);
		}
	}

	public void setExchangeType(final String s)
	{
		if (dataset != null)
		{
			dataset.addColumn("exchange_type");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("exchange_type", s);
		}
	}

	public void setFundAccount(final String s)
	{
		if (dataset != null)
		{
			dataset.addColumn("fund_account");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("fund_account", s);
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

	public void setStockCode(final String s)
	{
		if (dataset != null)
		{
			dataset.addColumn("stock_code");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("stock_code", s);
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
	 * Returns "" when there is no dataset or entrust_no is null or empty, otherwise the stored
	 * value.
	 */
	public String getEntrustNo()
	{
		String s;
		if (dataset == null)
			s = "";
		else
		{
			// empty values fall back to the default
			if ("String".equals("String"))
			{
				final String str = dataset.getString("entrust_no");
				if (str == null || str.length() <= 0)
					return "";
			}
			s = dataset.getString("entrust_no");
		}
		return s;
	}

	public String getVersion()
	{
		String s;
		// With no dataset or an empty version field this yields "1.0.2", the value the no-argument
		// constructor stores.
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
	 * Placed after the getters but built the same way, writing extsystem_id into the same single
	 * row as the other setters.
	 */
	public void setExtsystemId(final String s)
	{
		if (dataset != null)
		{
			dataset.addColumn("extsystem_id");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("extsystem_id", s);
		}
	}

	/**
	 * session_id is its own column, separate from user_token; setting one does not fill the other.
	 */
	public void setSessionId(final String s)
	{
		if (dataset != null)
		{
			dataset.addColumn("session_id");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("session_id", s);
		}
	}
}
