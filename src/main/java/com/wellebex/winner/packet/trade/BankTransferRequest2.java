/*
 * Builds and reads the packet for function 667201. Setters put bank, account-holder, identity,
 * currency and remark fields into one row of the inherited dataset, and getters read back
 * serial_no and version. The no-argument constructor seeds the version field for a new request,
 * while the byte-array constructor wraps given bytes and stamps the function id after the base has
 * read them. The getters return a default instead of null when the dataset or field is missing.
 */
package com.wellebex.winner.packet.trade;

import com.wellebex.winner.packet.base.ResponsePacket;

public class BankTransferRequest2 extends ResponsePacket
{
	public static final int FUNCTION_ID = 667201;

	public BankTransferRequest2(final byte data[])
	{
		super(data);
		// Stamped after super(data) so the packet reports 667201 whatever the base constructor
		// set.
		setFunctionId(667201);
	}

	public BankTransferRequest2()
	{
		super(667201);
		// Copies the stored version, or the default "1.0.2", into the dataset, so a new request
		// carries it when the dataset exists.
		setVersion(getVersion());
	}

	public void setBankAccount(final String s)
	{
		if (dataset != null)
		{
			dataset.addColumn("bank_account");
			// The first setter appends the single row; later ones see a count of one and overwrite
			// fields in that same row.
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("bank_account", s);
		}
	}

	public void setBankNo(final String s)
	{
		if (dataset != null)
		{
			dataset.addColumn("bank_no");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("bank_no", s);
		}
	}

	public void setCompanyAccount(final String s)
	{
		if (dataset != null)
		{
			dataset.addColumn("company_account");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("company_account", s);
		}
	}

	public void setHolderName(final String s)
	{
		if (dataset != null)
		{
			dataset.addColumn("holder_name");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("holder_name", s);
		}
	}

	public void setIdKind(final String s)
	{
		if (dataset != null)
		{
			dataset.addColumn("id_kind");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("id_kind", s);
		}
	}

	public void setIdNo(final String s)
	{
		if (dataset != null)
		{
			dataset.addColumn("id_no");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("id_no", s);
		}
	}

	public void setMoneyType(final String s)
	{
		if (dataset != null)
		{
			dataset.addColumn("money_type");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("money_type", s);
		}
	}

	public void setRemark(final String s)
	{
		if (dataset != null)
		{
			dataset.addColumn("remark");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("remark", s);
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
	 * Gives "" for a missing dataset or a null or empty serial_no, so callers can test with
	 * isEmpty instead of checking for null.
	 */
	public String getSerialNo()
	{
		String s;
		if (dataset == null)
			s = "";
		else
		{
			// empty values fall back to the default
			if ("String".equals("String"))
			{
				final String str = dataset.getString("serial_no");
				if (str == null || str.length() <= 0)
					return "";
			}
			s = dataset.getString("serial_no");
		}
		return s;
	}

	public String getVersion()
	{
		String s;
		// Same default as the empty-field case below: no dataset and no version both give "1.0.2".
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
}
