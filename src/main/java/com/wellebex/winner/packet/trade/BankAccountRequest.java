/*
 * Builds the request packet with function id 667200 and reads its result fields from the inherited
 * dataset. Setters write named string columns into a single row. getSerialNo reads a value back,
 * returning "" when it is missing. The no-argument constructor seeds a version, while the
 * byte-array constructor wraps received bytes and stamps the same id. With a null dataset, setters
 * do nothing and getters return their defaults.
 */
package com.wellebex.winner.packet.trade;

import com.wellebex.winner.packet.base.ResponsePacket;

public class BankAccountRequest extends ResponsePacket {

	/**
	 * Used by both constructors, one through super(functionId) and the other through
	 * setFunctionId, so instances built either way report the same id.
	 */
	public static final int functionId = 667200;

	public BankAccountRequest(byte[] buff) {
		super(buff);
		// Runs after the superclass has handled buff, so this id is what remains set on a decoded
		// packet.
		setFunctionId(functionId);
	}

	public BankAccountRequest() {
		super(functionId);
		// getVersion yields "1.0.2" when the dataset holds no nonempty version, and setVersion
		// stores that value. An existing nonempty version is written back unchanged. With a null
		// dataset both calls fall through and nothing is written.
		setVersion(getVersion());
	}

	public void setBankAccount(String bank_account) {
		// With no dataset the value is dropped silently. The first setter on an empty dataset
		// appends a row, and later setters find getRowCount() above zero and append none.
		if (dataset != null) {
			dataset.addColumn("bank_account");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("bank_account", bank_account);
		}
	}

	public void setBankNo(String bank_no) {
		if (dataset != null) {
			dataset.addColumn("bank_no");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("bank_no", bank_no);
		}
	}

	public void setCompanyAccount(String company_account) {
		if (dataset != null) {
			dataset.addColumn("company_account");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("company_account", company_account);
		}
	}

	public void setHolderName(String holder_name) {
		if (dataset != null) {
			dataset.addColumn("holder_name");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("holder_name", holder_name);
		}
	}

	public void setIdKind(String id_kind) {
		if (dataset != null) {
			dataset.addColumn("id_kind");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("id_kind", id_kind);
		}
	}

	public void setIdNo(String id_no) {
		if (dataset != null) {
			dataset.addColumn("id_no");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("id_no", id_no);
		}
	}

	public void setMoneyType(String money_type) {
		if (dataset != null) {
			dataset.addColumn("money_type");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("money_type", money_type);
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

	public String getSerialNo() {
		if (dataset == null) {
			return "";
		} else {
			// The literal comparison is always true, so both null and zero-length values return
			// ""; a stored "0" passes through unchanged.
			if (("String").equals("String")) {
				String str = dataset.getString("serial_no");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("serial_no");
		}
	}

	public String getVersion() {
		if (dataset == null) {
			// Same default that the no-argument constructor stores through setVersion.
			return "1.0.2";
		} else {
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
