/*
 * Builds the query packet with function id 667315. Callers fill exchange type, stock code, user
 * token and version through setters that write into one dataset row. Getters read financing
 * balances, status, ratio and date back out of the dataset, and all of them return "" for a null
 * dataset or a null or empty value, except getVersion, which returns "1.0.2". Constructing without
 * bytes seeds the version column, while constructing from bytes wraps them and stamps the function
 * id.
 */
package com.wellebex.winner.packet.trade;

import com.wellebex.winner.packet.base.ResponsePacket;

public class MarginInfoRequest extends ResponsePacket {

	/**
	 * Passed to super() by the no-argument constructor and to setFunctionId after decoding, so
	 * both paths carry the same id.
	 */
	public static final int functionId = 667315;

	public MarginInfoRequest(byte[] buff) {
		super(buff);
		setFunctionId(functionId);
	}

	public MarginInfoRequest() {
		super(functionId);
		// The read comes first so an existing nonempty version is kept; if the version column is
		// absent or empty, the read gives "1.0.2", which is then stored.
		setVersion(getVersion());
	}

	public void setExchangeType(String exchange_type) {
		if (dataset != null) {
			dataset.addColumn("exchange_type");
			// A row is appended only for an empty dataset, so calling setExchangeType and then
			// setStockCode adds one row, not two.
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("exchange_type", exchange_type);
		}
	}

	public void setStockCode(String stock_code) {
		if (dataset != null) {
			dataset.addColumn("stock_code");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("stock_code", stock_code);
		}
	}

	public void setUserToken(String user_token) {
		if (dataset != null) {
			dataset.addColumn("user_token");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("user_token", user_token);
		}
	}

	public void setVersion(String version) {
		if (dataset != null) {
			dataset.addColumn("version");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("version", version);
		}
	}

	public String getAllFinMaxBalance() {
		if (dataset == null) {
			return "";
		} else {
			// Always taken, so a null or empty all_fin_max_balance maps to "" and callers can test
			// isEmpty() without a separate null check.
			if (("String").equals("String")) {
				String str = dataset.getString("all_fin_max_balance");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("all_fin_max_balance");
		}
	}

	public String getExchangeType() {
		if (dataset == null) {
			return "";
		} else {
			if (("String").equals("String")) {
				String str = dataset.getString("exchange_type");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("exchange_type");
		}
	}

	public String getFinMaxBalance() {
		if (dataset == null) {
			return "";
		} else {
			if (("String").equals("String")) {
				String str = dataset.getString("fin_max_balance");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("fin_max_balance");
		}
	}

	public String getFinStatus() {
		if (dataset == null) {
			return "";
		} else {
			if (("String").equals("String")) {
				String str = dataset.getString("fin_status");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("fin_status");
		}
	}

	/**
	 * The ratio comes back as stored text; nothing here parses it or checks its range.
	 */
	public String getHkmarginRatio() {
		if (dataset == null) {
			return "";
		} else {
			if (("String").equals("String")) {
				String str = dataset.getString("hkmargin_ratio");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("hkmargin_ratio");
		}
	}

	/**
	 * The date is returned exactly as stored, with no parsing or format check.
	 */
	public String getInitDate() {
		if (dataset == null) {
			return "";
		} else {
			if (("String").equals("String")) {
				String str = dataset.getString("init_date");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("init_date");
		}
	}

	public String getStockCode() {
		if (dataset == null) {
			return "";
		} else {
			if (("String").equals("String")) {
				String str = dataset.getString("stock_code");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("stock_code");
		}
	}

	public String getVersion() {
		if (dataset == null) {
			return "1.0.2";
		} else {
			// An empty version in the dataset reads as "1.0.2", the same value the no-argument
			// constructor stores.
			if (("String").equals("String")) {
				String str = dataset.getString("version");
				if (str == null || str.length() <= 0) {
					return "1.0.2";
				}
			}
			return dataset.getString("version");
		}
	}
}
