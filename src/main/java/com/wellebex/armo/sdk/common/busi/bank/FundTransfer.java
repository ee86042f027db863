/*
 * Wraps a single-row message with function id 819216 around BizMessage's dataset. The setters fill
 * bank_account, bank_no, bank_password, cert_id, fund_password, inst_id, money_type,
 * occur_balance, trade_session, transfer_direction and version. The getters read only entrust_no
 * and version. All values are strings. Each setter adds its column and creates the first row on an
 * empty dataset, so no call order among the setters is required.
 */
package com.wellebex.armo.sdk.common.busi.bank;

import com.wellebex.armo.sdk.common.busi.trade.BizMessage;

public class FundTransfer extends BizMessage {

	public static final int FUNCTION_ID = 819216;

	public FundTransfer(byte[] src) {
		// After BizMessage decodes the bytes, the function id is reset to FUNCTION_ID regardless
		// of what was decoded.
		super(src);
		setFunctionId(FUNCTION_ID);
	}

	public FundTransfer() {
		super(FUNCTION_ID);
		// Seeds version: while the column is empty, getVersion yields "1.1.0" and setVersion
		// writes it into the first row, creating that row if needed.
		setVersion(getVersion());
	}

	public void setBankAccount(String value) {
		// A null dataset makes the call a no-op. A row is appended only when the count is zero, so
		// repeated setters update one shared row.
		if (dataset != null) {
			dataset.addColumn("bank_account");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("bank_account", value);
		}
	}

	public void setBankNo(String value) {
		if (dataset != null) {
			dataset.addColumn("bank_no");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("bank_no", value);
		}
	}

	public void setBankPassword(String value) {
		if (dataset != null) {
			dataset.addColumn("bank_password");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("bank_password", value);
		}
	}

	public void setCertId(String value) {
		if (dataset != null) {
			dataset.addColumn("cert_id");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("cert_id", value);
		}
	}

	public void setFundPassword(String value) {
		if (dataset != null) {
			dataset.addColumn("fund_password");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("fund_password", value);
		}
	}

	public void setInstId(String value) {
		if (dataset != null) {
			dataset.addColumn("inst_id");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("inst_id", value);
		}
	}

	public void setMoneyType(String value) {
		if (dataset != null) {
			dataset.addColumn("money_type");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("money_type", value);
		}
	}

	public void setOccurBalance(String value) {
		// occur_balance and transfer_direction are written as given strings, with no validation of
		// format or allowed values.
		if (dataset != null) {
			dataset.addColumn("occur_balance");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("occur_balance", value);
		}
	}

	public void setTradeSession(String value) {
		if (dataset != null) {
			dataset.addColumn("trade_session");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("trade_session", value);
		}
	}

	public void setTransferDirection(String value) {
		if (dataset != null) {
			dataset.addColumn("transfer_direction");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("transfer_direction", value);
		}
	}

	public void setVersion(String value) {
		if (dataset != null) {
			dataset.addColumn("version");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("version", value);
		}
	}

	public String getEntrustNo() {
		if (dataset == null) {
			return "";
		} else {
			// The compared literals always match, so a null or empty entrust_no returns "".
			// Otherwise the value is read again and returned.
			if ("String".equals("String")) {
				String s = dataset.getString("entrust_no");
				if (s == null || s.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("entrust_no");
		}

	}

	/**
	 * Falls back to "1.1.0" for a null dataset or a missing or empty version value.
	 */
	public String getVersion() {
		if (dataset == null) {
			return "1.1.0";
		} else {
			if ("String".equals("String")) {
				String s = dataset.getString("version");
				if (s == null || s.length() <= 0) {
					return "1.1.0";
				}
			}
			return dataset.getString("version");
		}

	}
}
