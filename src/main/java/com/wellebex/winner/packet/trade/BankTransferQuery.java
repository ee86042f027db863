/*
 * Wraps the 667211 packet. A request is built with the no-arg constructor and four setters for
 * bank_no, trans_type, user_token and version. Bytes passed to the other constructor are read
 * through getters for columns such as serial numbers, amounts, currencies, status, date and time.
 * All access goes through the inherited dataset field, as in the other packet classes here.
 * Setters do nothing without a dataset and append a row only when none exists. Getters return ""
 * for a missing dataset or a null or empty value, and getVersion defaults to 1.0.2.
 */
package com.wellebex.winner.packet.trade;

import com.wellebex.winner.packet.base.ResponsePacket;

/**
 * 银证转账查询(667211)
 * 
 */

public class BankTransferQuery extends ResponsePacket {

	/**
	 * 667211 银证转账查询
	 */
	public BankTransferQuery(byte[] abyte0) {
		// Byte-array path: the superclass takes the data, and only then is the function id set to
		// FUNCTION_ID4, 667211.
		super(abyte0);
		setFunctionId(FUNCTION_ID4);
	}

	/**
	 * 667211 银证转账查询
	 */
	public BankTransferQuery() {
		// FUNCTION_ID4 is a compile-time constant, so it can be handed to super before its
		// declaration appears in the class.
		super(FUNCTION_ID4);
		// Seeds the version column with getVersion's result, which is 1.0.2 when no version is
		// stored yet; with a null dataset the setter call has no effect.
		setVersion(getVersion());
	}

	/** 服务名667211 */
	public static final int FUNCTION_ID4 = 667211;

	/*
	 * setter
	 */

     /** 银行代码 <br> */
	public void setBankNo(String value) {
		// A null dataset makes this a no-op. Otherwise the column is added, one row is appended
		// only if the dataset is empty, and the value is written. Setter order therefore does not
		// matter for row creation, since whichever setter runs first creates the single row.
		if (dataset != null) {
			dataset.addColumn("bank_no");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("bank_no", value);
		}
	}
    /** 转账方向     <br> */
	public void setTransType(String value) {
		// Writes the same trans_type column name that getTransType reads.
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
		// The token is stored as a plain column value with no check in this class.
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
		// A call after construction writes a new value to the version column that the no-arg
		// constructor seeded.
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

	/** [0]银行帐号 <br> */
	public String getBankAccount() {
		// Returns "" for a null dataset. Otherwise reads bank_account and turns null or a
		// zero-length string into "". Only a non-empty value is returned as read, so callers never
		// receive null from this getter.
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("bank_account");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("bank_account");
			}
		} else {
			return dataset.getString("bank_account");
		}
	}
	/** [0]银行代码 <br> */
	public String getBankNo() {
		// Reads the same bank_no column name that setBankNo writes.
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("bank_no");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("bank_no");
			}
		} else {
			return dataset.getString("bank_no");
		}
	}
	/** [0]银行流水号 <br> */
	public String getBkSerialNo() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("bk_serial_no");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("bk_serial_no");
			}
		} else {
			return dataset.getString("bk_serial_no");
		}
	}
	/** [0]转账状态 <br> */
	public String getBktransStatus() {
		// The status is passed through as raw text; this class defines no mapping of status
		// values, so callers compare against the stored strings.
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("bktrans_status");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("bktrans_status");
			}
		} else {
			return dataset.getString("bktrans_status");
		}
	}
	/** [0]营业部代码      <br> */
	public String getBranchNo() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("branch_no");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("branch_no");
			}
		} else {
			return dataset.getString("branch_no");
		}
	}
	/**[0]业务类型<br> */
	public String getBusinType() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("busin_type");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("busin_type");
			}
		} else {
			return dataset.getString("busin_type");
		}
	}
	/** [0]客户号    <br> */
	public String getClientId() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("client_id");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("client_id");
			}
		} else {
			return dataset.getString("client_id");
		}
	}
	/** [0]当前日期 <br> */
	public String getCurrDate() {
		// curr_date and curr_time are separate columns. Either may be "" independently, and
		// joining them is left to the caller.
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("curr_date");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("curr_date");
			}
		} else {
			return dataset.getString("curr_date");
		}
	}
	/** [0]当前时间 <br> */
	public String getCurrTime() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("curr_time");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("curr_time");
			}
		} else {
			return dataset.getString("curr_time");
		}
	}
	/** [0]借贷标志 <br> */
	public String getDebtCredit() {
		// Returned as the stored flag text; nothing here interprets it.
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("debt_credit");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("debt_credit");
			}
		} else {
			return dataset.getString("debt_credit");
		}
	}
	/** [0]委托方式<br> */
	public String getEntrustWay() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("entrust_way");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("entrust_way");
			}
		} else {
			return dataset.getString("entrust_way");
		}
	}
	/** [0]交易所类型<br> */
	public String getExchangeType() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("exchange_type");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("exchange_type");
			}
		} else {
			return dataset.getString("exchange_type");
		}
	}
	/** [0]资金账号 <br> */
	public String getFundAccount() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("fund_account");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("fund_account");
			}
		} else {
			return dataset.getString("fund_account");
		}
	}
	/** [0]持有人名    <br> */
	public String getHolderName() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("holder_name");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("holder_name");
			}
		} else {
			return dataset.getString("holder_name");
		}
	}
	/**[0]证件类别<br> */
	public String getIdKind() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("id_kind");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("id_kind");
			}
		} else {
			return dataset.getString("id_kind");
		}
	}
	/** [0]证件号码     <br> */
	public String getIdNo() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("id_no");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("id_no");
			}
		} else {
			return dataset.getString("id_no");
		}
	}
	/**[0]日期<br> */
	public String getInitDate() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("init_date");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("init_date");
			}
		} else {
			return dataset.getString("init_date");
		}
	}
	/** [0]资金币种    <br> */
	public String getMoneyType() {
		// money_type, money_type_credit and money_type_debit are three distinct columns with no
		// fallback between them, so an empty credit or debit currency is not filled from
		// money_type.
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("money_type");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("money_type");
			}
		} else {
			return dataset.getString("money_type");
		}
	}
	/** [0]贷方币种 <br> */
	public String getMoneyTypeCredit() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("money_type_credit");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("money_type_credit");
			}
		} else {
			return dataset.getString("money_type_credit");
		}
	}
	/** [0]借方币种 <br> */
	public String getMoneyTypeDebit() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("money_type_debit");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("money_type_debit");
			}
		} else {
			return dataset.getString("money_type_debit");
		}
	}
	/** [0]发生金额     <br> */
	public String getOccurBalance() {
		// The amount is returned as text; a caller needing a number must parse it and handle ""
		// separately, since no zero default is supplied.
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("occur_balance");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("occur_balance");
			}
		} else {
			return dataset.getString("occur_balance");
		}
	}
	/** [0]备注    <br> */
	public String getRemark() {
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
	/** [0]申报时间<br> */
	public String getReportTime() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("report_time");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("report_time");
			}
		} else {
			return dataset.getString("report_time");
		}
	}
	/** [0]补发次数 <br> */
	public String getResendTimes() {
		// Also text. An absent value comes back as "", not "0", so parsing without a check fails
		// on it.
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("resend_times");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("resend_times");
			}
		} else {
			return dataset.getString("resend_times");
		}
	}
	/**[0]存管转账系统流水号<br> */
	public String getScSerialNo() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("sc_serial_no");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("sc_serial_no");
			}
		} else {
			return dataset.getString("sc_serial_no");
		}
	}
	/**
	 * Same null and empty handling as the other getters, applied to security_no.
	 */
	public String getSecurityNo() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("security_no");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("security_no");
			}
		} else {
			return dataset.getString("security_no");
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
	/** [0]来源标志     <br> */
	public String getSourceFlag() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("source_flag");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("source_flag");
			}
		} else {
			return dataset.getString("source_flag");
		}
	}
	/** [0] 终端代码 <br> */
	public String getTerminalNo() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("terminal_no");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("terminal_no");
			}
		} else {
			return dataset.getString("terminal_no");
		}
	}
	/** [0]提示<br> */
	public String getTip() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("tip");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
			// Free-text column, returned verbatim when non-empty.
			return dataset.getString("tip");
			}
		} else {
			return dataset.getString("tip");
		}
	}
	/** [0]转账方向 <br> */
	public String getTransType() {
		// Reads the trans_type column that setTransType writes.
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("trans_type");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("trans_type");
			}
		} else {
			return dataset.getString("trans_type");
		}
	}
	/** [0]版本号     <br> */
	public String getVersion() {
		// Falls back to 1.0.2 instead of "" when there is no dataset or the version value is null
		// or empty; the no-arg constructor uses this default.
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
