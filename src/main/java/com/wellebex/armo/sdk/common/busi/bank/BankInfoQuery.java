/*
 * Builds and reads a single-row message with function id 819214, layered on the dataset inherited
 * from BizMessage. The setters write cert_id, inst_id, trade_session and version into the
 * dataset's current row, adding the column and the first row when needed. The getters read
 * bank_account, bank_name, bank_no, bank_password_require, money_type and version back as strings.
 * When the inherited dataset is null, the setters do nothing and the getters return defaults, so a
 * message without a dataset raises no error here.
 */
package com.wellebex.armo.sdk.common.busi.bank;

import com.wellebex.armo.sdk.common.busi.trade.BizMessage;

public class BankInfoQuery extends BizMessage {

	public static final int FUNCTION_ID = 819214;

	/**
	 * Wraps received bytes, then sets the function id to FUNCTION_ID whatever the bytes carried.
	 */
	public BankInfoQuery(byte[] src) {
		super(src);
		setFunctionId(FUNCTION_ID);
	}

	public BankInfoQuery() {
		super(FUNCTION_ID);
		// Seeds the version field: on a fresh message getVersion finds no value and returns
		// "1.1.0", which setVersion then stores, appending the first row if the dataset has none.
		setVersion(getVersion());
	}

	public void setCertId(String value) {
		// With no dataset the value is dropped silently. A row is appended only when none exists,
		// so the update has a row to write into and later setters add no further rows.
		if (dataset != null) {
			dataset.addColumn("cert_id");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("cert_id", value);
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

	public String getBankAccount() {
		if (dataset == null) {
			return "";
		} else {
			// The two compared literals are equal, so the null-or-empty test always runs and a
			// null value comes back as "". Otherwise the column is read a second time for the
			// result.
			if ("String".equals("String")) {
				String s = dataset.getString("bank_account");
				if (s == null || s.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("bank_account");
		}

	}

	public String getBankName() {
		if (dataset == null) {
			return "";
		} else {
			if ("String".equals("String")) {
				String s = dataset.getString("bank_name");
				if (s == null || s.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("bank_name");
		}

	}

	public String getBankNo() {
		if (dataset == null) {
			return "";
		} else {
			if ("String".equals("String")) {
				String s = dataset.getString("bank_no");
				if (s == null || s.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("bank_no");
		}

	}

	public String getBankPasswordRequire() {
		if (dataset == null) {
			return "";
		} else {
			if ("String".equals("String")) {
				String s = dataset.getString("bank_password_require");
				if (s == null || s.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("bank_password_require");
		}

	}

	public String getMoneyType() {
		if (dataset == null) {
			return "";
		} else {
			if ("String".equals("String")) {
				String s = dataset.getString("money_type");
				if (s == null || s.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("money_type");
		}

	}

	/**
	 * Returns "1.1.0" when the dataset is null or the stored version is null or empty. The no-arg
	 * constructor relies on this to fill in a default.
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
