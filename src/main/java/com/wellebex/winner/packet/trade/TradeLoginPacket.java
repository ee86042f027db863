/*
 * Carries the trade login for function 667007. The no-argument constructor builds a request and
 * seeds its version, and the byte-array constructor wraps received content under the same id.
 * Setters put branch, operator station, entrust way, client, fund account, password, password type
 * and user token values into a single dataset row. Getters read the login result fields. Only
 * getVersion, getBranchNo and getRemark turn a null or empty value into a default; the others
 * check just for a missing dataset and then return dataset.getString as it comes.
 */
package com.wellebex.winner.packet.trade;

import com.wellebex.winner.packet.base.ResponsePacket;

/**
 * 交易登陆请求封包，业务类型667007
 */
public class TradeLoginPacket extends ResponsePacket {

	/**
	 * Used by both constructors, so built and decoded login packets report the same id.
	 */
	public final static int LOGIN_FUNCTION_ID = 667007;

	/**
	 * 解码请求所用封包
	 * 
	 * @param buffer
	 *            请求包的二进制内容
	 */
	public TradeLoginPacket(byte[] buffer) {
		super(buffer);
		setFunctionId(LOGIN_FUNCTION_ID);
	}

	/**
	 * 生成请求所用封包
	 */
	public TradeLoginPacket() {
		super(LOGIN_FUNCTION_ID);
		// Writes the 1.0.2 fallback from getVersion into a fresh request.
		setVersion(getVersion());
	}

	/**
	 * Adds the column, appends a row only if none exists, then writes, so all login fields share
	 * one row; a null dataset drops the value.
	 */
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

	public void setOpBranchNo(String value) {
		if (this.dataset == null) {
			return;
		}
		this.dataset.addColumn("op_branch_no");
		if (this.dataset.getRowCount() == 0) {
			this.dataset.appendRow();
		}
		this.dataset.updateValue("op_branch_no", value);
	}

	public void setOpEntrustWay(String value) {
		if (this.dataset == null) {
			return;
		}
		this.dataset.addColumn("op_entrust_way");
		if (this.dataset.getRowCount() == 0) {
			this.dataset.appendRow();
		}
		this.dataset.updateValue("op_entrust_way", value);
	}

	public void setOpStation(String value) {
		if (this.dataset == null) {
			return;
		}
		this.dataset.addColumn("op_station");
		if (this.dataset.getRowCount() == 0) {
			this.dataset.appendRow();
		}
		this.dataset.updateValue("op_station", value);
	}

	public void setBranchNo(String value) {
		if (this.dataset == null) {
			return;
		}
		this.dataset.addColumn("branch_no");
		if (this.dataset.getRowCount() == 0) {
			this.dataset.appendRow();
		}
		this.dataset.updateValue("branch_no", value);
	}

	public void setClientId(String value) {
		if (this.dataset == null) {
			return;
		}
		this.dataset.addColumn("client_id");
		if (this.dataset.getRowCount() == 0) {
			this.dataset.appendRow();
		}
		this.dataset.updateValue("client_id", value);
	}

	public void setFundAccount(String value) {
		if (this.dataset == null) {
			return;
		}
		this.dataset.addColumn("fund_account");
		if (this.dataset.getRowCount() == 0) {
			this.dataset.appendRow();
		}
		this.dataset.updateValue("fund_account", value);
	}

	/**
	 * The password goes into the dataset exactly as given, because this class applies no
	 * transformation to it.
	 */
	public void setPassword(String value) {
		if (this.dataset == null) {
			return;
		}
		this.dataset.addColumn("password");
		if (this.dataset.getRowCount() == 0) {
			this.dataset.appendRow();
		}
		this.dataset.updateValue("password", value);
	}

	public void setPasswordType(String value) {
		if (this.dataset == null) {
			return;
		}
		this.dataset.addColumn("password_type");
		if (this.dataset.getRowCount() == 0) {
			this.dataset.appendRow();
		}
		this.dataset.updateValue("password_type", value);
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

	/**
	 * Falls back to 1.0.2 for a missing dataset or an empty version, unlike the "" of the other
	 * getters.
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

	/**
	 * Returns "" for a null or empty branch_no, like getRemark, whereas most of the getters below
	 * skip that check.
	 */
	public String getBranchNo() {
		if (this.dataset == null) {
			return "";
		}
		if ("String" == "String") {
			String ret = this.dataset.getString("branch_no");
			if (ret == null || ret.length() <= 0) {
				return "";
			}
		}
		return this.dataset.getString("branch_no");
	}

	/**
	 * Returns whatever dataset.getString yields for en_entrust_way, with no null or empty check,
	 * so a caller that needs a non-empty string must check it. This column differs from the
	 * op_entrust_way column that setOpEntrustWay writes.
	 */
	public String getEnEntrustWay() {
		if (this.dataset == null) {
			return "";
		}
		return this.dataset.getString("en_entrust_way");
	}

	/**
	 * client_id and fund_account are read from the same column names that setClientId and
	 * setFundAccount write.
	 */
	public String getClientId() {
		if (this.dataset == null) {
			return "";
		}
		return this.dataset.getString("client_id");
	}

	public String getFundAccount() {
		if (this.dataset == null) {
			return "";
		}
		return this.dataset.getString("fund_account");
	}

	public String getInterAccount() {
		if (this.dataset == null) {
			return "";
		}
		return this.dataset.getString("inter_account");
	}

	public String getFundacctStatus() {
		if (this.dataset == null) {
			return "";
		}
		return this.dataset.getString("fundacct_status");
	}

	public String getMainFlag() {
		if (this.dataset == null) {
			return "";
		}
		return this.dataset.getString("main_flag");
	}

	public String getAssetProp() {
		if (this.dataset == null) {
			return "";
		}
		return this.dataset.getString("asset_prop");
	}

	public String getFundCard() {
		if (this.dataset == null) {
			return "";
		}
		return this.dataset.getString("fund_card");
	}

	public String getOpenDate() {
		if (this.dataset == null) {
			return "";
		}
		return this.dataset.getString("open_date");
	}

	public String getClientGroup() {
		if (this.dataset == null) {
			return "";
		}
		return this.dataset.getString("client_group");
	}

	public String getRoomCode() {
		if (this.dataset == null) {
			return "";
		}
		return this.dataset.getString("room_code");
	}

	public String getProfitFlag() {
		if (this.dataset == null) {
			return "";
		}
		return this.dataset.getString("profit_flag");
	}

	public String getFareKindStr() {
		if (this.dataset == null) {
			return "";
		}
		return this.dataset.getString("fare_kind_str");
	}

	public String getDiscountRate() {
		if (this.dataset == null) {
			return "";
		}
		return this.dataset.getString("discount_rate");
	}

	public String getClientRights() {
		if (this.dataset == null) {
			return "";
		}
		return this.dataset.getString("client_rights");
	}

	public String getRestriction() {
		if (this.dataset == null) {
			return "";
		}
		return this.dataset.getString("restriction");
	}

	/**
	 * Normalizes a null or empty remark to "", matching getBranchNo.
	 */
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
}
