/*
 * Builds a single-row message with function id 819202 over BizMessage's dataset. The setters write
 * cert_id, inst_id, password, trade_session and version into the current row, and only version can
 * be read back. A null dataset makes the setters no-ops, and getVersion then returns "1.1.0".
 */
package com.wellebex.armo.sdk.common.busi.login;

import com.wellebex.armo.sdk.common.busi.trade.BizMessage;

public class LoginRequest extends BizMessage {

	public static final int FUNCTION_ID = 819202;

	public LoginRequest(byte[] src) {
		// Decodes the bytes via BizMessage, then sets the function id to FUNCTION_ID.
		super(src);
		setFunctionId(FUNCTION_ID);
	}

	public LoginRequest() {
		super(FUNCTION_ID);
		// Stores "1.1.0" as the version, since getVersion returns that default while the field is
		// unset.
		setVersion(getVersion());
	}


	public void setCertId(String value) {
		// Adds the column and, if the dataset is empty, the first row before writing. Without a
		// dataset the value is discarded.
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

	public void setPassword(String value) {
		if (dataset != null) {
			dataset.addColumn("password");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("password", value);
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

	/**
	 * Both a null or empty stored value and a null dataset give "1.1.0". The literal check always
	 * passes, so the empty test runs on every call.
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
