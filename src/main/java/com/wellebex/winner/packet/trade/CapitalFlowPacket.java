/*
 * Carries one capital flow query for function 667403 on top of the ResponsePacket dataset. The
 * no-argument constructor builds an outgoing request and seeds its version, while the byte-array
 * constructor wraps received content and tags it with the same function id. Setters write request
 * fields such as money_type, position_str, query_direction, request_num and user_token into a
 * single dataset row. Getters read result fields back, turning a missing dataset or a null or
 * empty value into "", and turning a missing version into 1.0.2.
 */
package com.wellebex.winner.packet.trade;

import com.wellebex.winner.packet.base.ResponsePacket;

/**
 * 资金流水查询请求封包，业务类型667403
 */
public class CapitalFlowPacket extends ResponsePacket {

	/**
	 * 流水查询请求包业务类型
	 */
	public final static int CAPITAL_FUNCTION_ID = 667403;

	/**
	 * 解码请求所用封包
	 * 
	 * @param buffer
	 *            请求包的二进制内容
	 */
	public CapitalFlowPacket(byte[] buffer) {
		super(buffer);
		// Set after super so that content decoded from a buffer still reports this packet's
		// function id.
		setFunctionId(CAPITAL_FUNCTION_ID);
	}

	/**
	 * 生成请求所用封包
	 */
	public CapitalFlowPacket() {
		super(CAPITAL_FUNCTION_ID);
		// getVersion falls back to 1.0.2 when no version is stored, so a fresh request carries
		// that default unless setVersion is called again.
		setVersion(getVersion());
	}

	/**
	 * Each setter keeps the same order: add the column, make sure a row exists, then write the
	 * value; with a null dataset the value is dropped silently.
	 */
	public void setMoneyType(String value) {
		if (this.dataset == null) {
			return;
		}
		this.dataset.addColumn("money_type");
		// updateValue needs a row to write into, and only the first setter appends one, so every
		// field lands in the same single row.
		if (this.dataset.getRowCount() == 0) {
			this.dataset.appendRow();
		}
		this.dataset.updateValue("money_type", value);
	}

	/**
	 * Writes the same position_str column that getPositionStr reads back.
	 */
	public void setPositionStr(String value) {
		if (this.dataset == null) {
			return;
		}
		this.dataset.addColumn("position_str");
		if (this.dataset.getRowCount() == 0) {
			this.dataset.appendRow();
		}
		this.dataset.updateValue("position_str", value);
	}

	public void setQueryDirection(String value) {
		if (this.dataset == null) {
			return;
		}
		this.dataset.addColumn("query_direction");
		if (this.dataset.getRowCount() == 0) {
			this.dataset.appendRow();
		}
		this.dataset.updateValue("query_direction", value);
	}

	public void setRequestNum(String value) {
		if (this.dataset == null) {
			return;
		}
		this.dataset.addColumn("request_num");
		if (this.dataset.getRowCount() == 0) {
			this.dataset.appendRow();
		}
		this.dataset.updateValue("request_num", value);
	}

	public void setUserToken(String value) {
		if (this.dataset == null) {
			return;
		}
		this.dataset.addColumn("user_token");
		if (this.dataset.getRowCount() == 0) {
			this.dataset.appendRow();
		}
		this.dataset.updateValue("user_token", value);
	}

	public void setVersion(String value) {
		if (this.dataset == null) {
			return;
		}
		this.dataset.addColumn("version");
		if (this.dataset.getRowCount() == 0) {
			this.dataset.appendRow();
		}
		this.dataset.updateValue("version", value);
	}

	/**
	 * Each result getter here returns "" when there is no dataset or when the field is null or
	 * empty, so callers can display the value without null checks.
	 */
	public String getBusinessDate() {
		if (this.dataset == null) {
			return "";
		}
		// Two identical string literals are the same interned object in Java, so this check always
		// passes and the empty test always runs.
		if ("String" == "String") {
			String ret = this.dataset.getString("business_date");
			if (ret == null || ret.length() <= 0) {
				return "";
			}
		}
		// Reads the field a second time; the result is the same value that was just checked.
		return this.dataset.getString("business_date");
	}

	public String getBusinessFlag() {
		if (this.dataset == null) {
			return "";
		}
		if ("String" == "String") {
			String ret = this.dataset.getString("business_flag");
			if (ret == null || ret.length() <= 0) {
				return "";
			}
		}
		return this.dataset.getString("business_flag");
	}

	public String getBusinessName() {
		if (this.dataset == null) {
			return "";
		}
		if ("String" == "String") {
			String ret = this.dataset.getString("business_name");
			if (ret == null || ret.length() <= 0) {
				return "";
			}
		}
		return this.dataset.getString("business_name");
	}

	public String getBusinessPrice() {
		if (this.dataset == null) {
			return "";
		}
		if ("String" == "String") {
			String ret = this.dataset.getString("business_price");
			if (ret == null || ret.length() <= 0) {
				return "";
			}
		}
		return this.dataset.getString("business_price");
	}

	public String getEntrustBs() {
		if (this.dataset == null) {
			return "";
		}
		if ("String" == "String") {
			String ret = this.dataset.getString("entrust_bs");
			if (ret == null || ret.length() <= 0) {
				return "";
			}
		}
		return this.dataset.getString("entrust_bs");
	}

	public String getExchangeType() {
		if (this.dataset == null) {
			return "";
		}
		if ("String" == "String") {
			String ret = this.dataset.getString("exchange_type");
			if (ret == null || ret.length() <= 0) {
				return "";
			}
		}
		return this.dataset.getString("exchange_type");
	}

	public String getMoneyType() {
		if (this.dataset == null) {
			return "";
		}
		if ("String" == "String") {
			String ret = this.dataset.getString("money_type");
			if (ret == null || ret.length() <= 0) {
				return "";
			}
		}
		return this.dataset.getString("money_type");
	}

	/**
	 * occur_amount and occur_balance come back as the raw dataset strings, so any numeric parsing
	 * is left to the caller.
	 */
	public String getOccurAmount() {
		if (this.dataset == null) {
			return "";
		}
		if ("String" == "String") {
			String ret = this.dataset.getString("occur_amount");
			if (ret == null || ret.length() <= 0) {
				return "";
			}
		}
		return this.dataset.getString("occur_amount");
	}

	public String getOccurBalance() {
		if (this.dataset == null) {
			return "";
		}
		if ("String" == "String") {
			String ret = this.dataset.getString("occur_balance");
			if (ret == null || ret.length() <= 0) {
				return "";
			}
		}
		return this.dataset.getString("occur_balance");
	}

	public String getPositionStr() {
		if (this.dataset == null) {
			return "";
		}
		if ("String" == "String") {
			String ret = this.dataset.getString("position_str");
			if (ret == null || ret.length() <= 0) {
				return "";
			}
		}
		return this.dataset.getString("position_str");
	}

	public String getPostBalance() {
		if (this.dataset == null) {
			return "";
		}
		if ("String" == "String") {
			String ret = this.dataset.getString("post_balance");
			if (ret == null || ret.length() <= 0) {
				return "";
			}
		}
		return this.dataset.getString("post_balance");
	}

	public String getRemark() {
		if (this.dataset == null) {
			return "";
		}
		if ("String" == "String") {
			String ret = this.dataset.getString("remark");
			if (ret == null || ret.length() <= 0) {
				return "";
			}
		}
		return this.dataset.getString("remark");
	}

	public String getSerialNo() {
		if (this.dataset == null) {
			return "";
		}
		if ("String" == "String") {
			String ret = this.dataset.getString("serial_no");
			if (ret == null || ret.length() <= 0) {
				return "";
			}
		}
		return this.dataset.getString("serial_no");
	}

	public String getStockAccount() {
		if (this.dataset == null) {
			return "";
		}
		if ("String" == "String") {
			String ret = this.dataset.getString("stock_account");
			if (ret == null || ret.length() <= 0) {
				return "";
			}
		}
		return this.dataset.getString("stock_account");
	}

	public String getStockCode() {
		if (this.dataset == null) {
			return "";
		}
		if ("String" == "String") {
			String ret = this.dataset.getString("stock_code");
			if (ret == null || ret.length() <= 0) {
				return "";
			}
		}
		return this.dataset.getString("stock_code");
	}

	public String getStockName() {
		if (this.dataset == null) {
			return "";
		}
		if ("String" == "String") {
			String ret = this.dataset.getString("stock_name");
			if (ret == null || ret.length() <= 0) {
				return "";
			}
		}
		return this.dataset.getString("stock_name");
	}

	/**
	 * Unlike the other getters, this one falls back to 1.0.2 rather than "", and the request
	 * constructor relies on that fallback to seed the version.
	 */
	public String getVersion() {
		if (this.dataset == null) {
			return "1.0.2";
		}
		if ("String" == "String") {
			String ret = this.dataset.getString("version");
			if (ret == null || ret.length() <= 0) {
				return "1.0.2";
			}
		}
		return this.dataset.getString("version");
	}

}
