/*
 * Wraps the 667205 packet. Setters put bank_account, bank_no, debt_credit, holder details,
 * money_type, occur_balance, remark, trans_type, user_token and version into the inherited
 * dataset. Three getters read remark, serial_no and version. Setters skip the write when the
 * dataset is null and append a row only when it has none. Getters return "" for a missing dataset
 * or a null or empty value, and getVersion falls back to 1.0.2.
 */
package com.wellebex.winner.packet.trade;

import com.wellebex.winner.packet.base.ResponsePacket;

/**
 * 银证转账转账请求
 * 
 */

public class BankTransferRequest extends ResponsePacket {

	/**
	 * 667205 银证转账转账请求
	 */
	public BankTransferRequest(byte[] abyte0) {
		// The superclass handles the bytes first; the function id is then set to FUNCTION_ID3,
		// 667205.
		super(abyte0);
		setFunctionId(FUNCTION_ID3);
	}

	/**
	 * 667205 银证转账转账请求
	 */
	public BankTransferRequest() {
		super(FUNCTION_ID3);
		// Writes getVersion's result back, so a packet with no stored version carries 1.0.2; a
		// null dataset makes the write a no-op.
		setVersion(getVersion());
	}

	/** 服务名667205 */
	public static final int FUNCTION_ID3 = 667205;

	/*
	 * setter
	 */

	/** 银行帐号 <br> */
	public void setBankAccount(String value) {
		// No-op without a dataset. Otherwise the column is added, a row is appended only at zero
		// rows, and then the value is written, so however many setters run, they never append a
		// second row.
		if (dataset != null) {
			dataset.addColumn("bank_account");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("bank_account", value);
		}
	}
    /** 银行代码 <br> */
	public void setBankNo(String value) {
		if (dataset != null) {
			dataset.addColumn("bank_no");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("bank_no", value);
		}
	}
    /** 借贷标志 <br> */
	public void setDebtCredit(String value) {
		if (dataset != null) {
			dataset.addColumn("debt_credit");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("debt_credit", value);
		}
	}
    /** 持有人名    <br> */
	public void setHolderName(String value) {
		if (dataset != null) {
			dataset.addColumn("holder_name");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("holder_name", value);
		}
	}
    /** 证件类别     <br> */
	public void setIdKind(String value) {
		if (dataset != null) {
			dataset.addColumn("id_kind");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("id_kind", value);
		}
	}
    /** 证件号码     <br> */
	public void setIdNo(String value) {
		if (dataset != null) {
			dataset.addColumn("id_no");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("id_no", value);
		}
	}
    /** 币种     <br> */
	public void setMoneyType(String value) {
		if (dataset != null) {
			dataset.addColumn("money_type");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("money_type", value);
		}
	}
    /** 发生金额     <br> */
	public void setOccurBalance(String value) {
		// The amount is passed as text and written as given; no numeric or sign check happens
		// here.
		if (dataset != null) {
			dataset.addColumn("occur_balance");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("occur_balance", value);
		}
	}
    /** 备注     <br> */
	public void setRemark(String value) {
		if (dataset != null) {
			dataset.addColumn("remark");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("remark", value);
		}
	}
    /** 转账方向     <br> */
	public void setTransType(String value) {
		if (dataset != null) {
			dataset.addColumn("trans_type");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("trans_type", value);
		}
	}
    /** 用户令牌     <br> */
	public void setUserToken(String value) {
		if (dataset != null) {
			dataset.addColumn("user_token");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("user_token", value);
		}
	}
    /** 版本号     <br> */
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
	 * 
	 * getter
	 */

	/** [0]备注    <br> */
	public String getRemark() {
		// Reads the same remark column that setRemark writes, turning null or empty into "".
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("remark");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("remark");
			}
		} else {
			return dataset.getString("remark");
		}
	}
	/** [0]流水号 <br> */
	public String getSerialNo() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("serial_no");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("serial_no");
			}
		} else {
			return dataset.getString("serial_no");
		}
	}
	/** [0]版本号     <br> */
	public String getVersion() {
		// Unlike remark and serial_no, the fallback is 1.0.2, which the no-arg constructor copies
		// into the version column.
		if (dataset == null) {
			return "1.0.2";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("version");
			if (value == null || value.length() <= 0) {
				return "1.0.2";
			} else {
				return dataset.getString("version");
			}
		} else {
			return dataset.getString("version");
		}
	}

}
