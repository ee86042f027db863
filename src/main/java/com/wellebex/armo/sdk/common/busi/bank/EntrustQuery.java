/*
 * Carries a single-row message with function id 819217 in BizMessage's dataset. The setters write
 * cert_id, inst_id, position_str, request_num, trade_session and version. The getters read
 * bank_name, bank_no, cancel_info, entrust_no, entrust_time, money_type, occur_balance,
 * position_str, trans_name and version. position_str is the one column with both a setter and a
 * getter. Setters add their column and, if the dataset has no rows, a first row before updating.
 * Getters map a null dataset or a null or empty value to "", except version, which falls back to
 * "1.1.0".
 */
package com.wellebex.armo.sdk.common.busi.bank;

import com.wellebex.armo.sdk.common.busi.trade.BizMessage;

public class EntrustQuery extends BizMessage {

	public static final int FUNCTION_ID = 819217;

	/**
	 * Keeps the decoded bytes but replaces the function id with FUNCTION_ID after super returns.
	 */
	public EntrustQuery(byte[] src) {
		super(src);
		setFunctionId(FUNCTION_ID);
	}

	public EntrustQuery() {
		super(FUNCTION_ID);
		// Writes "1.1.0" into the version column at construction, since getVersion returns that
		// default while the column is empty.
		setVersion(getVersion());
	}

	public void setCertId(String value) {
		// Silently skips the write when there is no dataset. Appending only on a zero row count
		// keeps every field of the message in one row.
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

	public void setPositionStr(String value) {
		if (dataset != null) {
			// Shares its column with getPositionStr, so on the same object the getter returns what
			// was last set here, or "" if it was set to null or empty.
			dataset.addColumn("position_str");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("position_str", value);
		}
	}

	public void setRequestNum(String value) {
		if (dataset != null) {
			// request_num is stored as a string like every other field here, with no parsing or
			// range check.
			dataset.addColumn("request_num");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("request_num", value);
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

	public String getBankName() {
		if (dataset == null) {
			return "";
		} else {
			// Comparing equal literals makes this test run on every call, so null and empty both
			// yield "". A present value is read a second time and returned.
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

	public String getCancelInfo() {
		if (dataset == null) {
			return "";
		} else {
			if ("String".equals("String")) {
				String s = dataset.getString("cancel_info");
				if (s == null || s.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("cancel_info");
		}

	}

	public String getEntrustNo() {
		if (dataset == null) {
			return "";
		} else {
			if ("String".equals("String")) {
				String s = dataset.getString("entrust_no");
				if (s == null || s.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("entrust_no");
		}

	}

	public String getEntrustTime() {
		if (dataset == null) {
			return "";
		} else {
			if ("String".equals("String")) {
				String s = dataset.getString("entrust_time");
				if (s == null || s.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("entrust_time");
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

	public String getOccurBalance() {
		if (dataset == null) {
			return "";
		} else {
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
	 * Reads the same position_str column that setPositionStr writes.
	 */
	public String getPositionStr() {
		if (dataset == null) {
			return "";
		} else {
			if ("String".equals("String")) {
				String s = dataset.getString("position_str");
				if (s == null || s.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("position_str");
		}

	}

	public String getTransName() {
		if (dataset == null) {
			return "";
		} else {
			if ("String".equals("String")) {
				String s = dataset.getString("trans_name");
				if (s == null || s.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("trans_name");
		}

	}

	/**
	 * Gives "1.1.0" for a null dataset or an unset or empty version, the value the no-arg
	 * constructor stores.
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
