/*
 * Holds a single-row message with function id 819215 on top of BizMessage's dataset. The setters
 * fill bank_account, bank_no, bank_password, cert_id, fund_password, inst_id, money_type,
 * trade_session and version in the current row. The getters read occur_balance and version back.
 * Each setter adds its column and, on an empty dataset, the first row before writing, so setters
 * can be called in any order.
 */
package com.wellebex.armo.sdk.common.busi.bank;

import com.wellebex.armo.sdk.common.busi.trade.BizMessage;

public class BankTransfer extends BizMessage {

	public static final int FUNCTION_ID = 819215;

	public BankTransfer(byte[] src) {
		// The bytes are decoded by BizMessage first, and the function id is then overwritten with
		// FUNCTION_ID.
		super(src);
		setFunctionId(FUNCTION_ID);
	}

	public BankTransfer() {
		super(FUNCTION_ID);
		// Stores the default "1.1.0" on a new message, because getVersion falls back to it while
		// the version column is still empty.
		setVersion(getVersion());
	}

	public void setBankAccount(String value) {
		// Does nothing when the dataset is null. Otherwise the first setter called on an empty
		// dataset appends the single row that later setters reuse.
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

	public void setTradeSession(String value) {
		if (dataset != null) {
			dataset.addColumn("trade_session");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("trade_session", value);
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

	public String getOccurBalance() {
		if (dataset == null) {
			return "";
		} else {
			// The literal comparison is always true, so both null and empty strings become "". A
			// non-empty value is fetched again and returned.
			if ("String".equals("String")) {
				String s = dataset.getString("occur_balance");
				if (s == null || s.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("occur_balance");
		}

	}

	/**
	 * The default "1.1.0" covers a null dataset and an unset or empty version column.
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
