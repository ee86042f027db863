/*
 * Carries the buy-capacity check for function 667301. Like the other trade packets, it has two
 * constructors: one builds a request with the version seeded, the other wraps a received buffer.
 * Most setters write into a single dataset row, while setMarketCode and setTradeSession go through
 * the inherited setParam instead. The one result getter, getEnableAmount, returns "" for a missing
 * dataset or an empty value.
 */
package com.wellebex.winner.packet.trade;

import com.wellebex.winner.packet.base.ResponsePacket;

/**
 * 证券买入交易产品委托查询可买请求封包，业务类型667301
 */
public class EntrustCheckPacket extends ResponsePacket {

	/**
	 * 产品委托查询可买请求包业务类型
	 */
	public final static int BALANCE_FUNCTION_ID = 667301;

	/**
	 * 解码请求所用封包
	 * 
	 * @param buffer
	 *            请求包的二进制内容
	 */
	public EntrustCheckPacket(byte[] buffer) {
		super(buffer);
		// Set after super so that decoded content carries this packet's function id.
		setFunctionId(BALANCE_FUNCTION_ID);
	}

	/**
	 * 生成请求所用封包
	 */
	public EntrustCheckPacket() {
		super(BALANCE_FUNCTION_ID);
		// Writes the 1.0.2 fallback from getVersion into a fresh request.
		setVersion(getVersion());
	}

	/**
	 * Uses the same add-column, ensure-row, write order as the other setters; a null dataset drops
	 * the value.
	 */
	public void setBkEnableBalance(String value) {
		if (this.dataset == null) {
			return;
		}
		this.dataset.addColumn("bk_enable_balance");
		if (this.dataset.getRowCount() == 0) {
			this.dataset.appendRow();
		}
		this.dataset.updateValue("bk_enable_balance", value);
	}

	public void setEntrustPrice(String value) {
		if (this.dataset == null) {
			return;
		}
		this.dataset.addColumn("entrust_price");
		if (this.dataset.getRowCount() == 0) {
			this.dataset.appendRow();
		}
		this.dataset.updateValue("entrust_price", value);
	}

	public void setEntrustProp(String value) {
		if (this.dataset == null) {
			return;
		}
		this.dataset.addColumn("entrust_prop");
		if (this.dataset.getRowCount() == 0) {
			this.dataset.appendRow();
		}
		this.dataset.updateValue("entrust_prop", value);
	}

	public void setExchangeType(String value) {
		if (this.dataset == null) {
			return;
		}
		this.dataset.addColumn("exchange_type");
		if (this.dataset.getRowCount() == 0) {
			this.dataset.appendRow();
		}
		this.dataset.updateValue("exchange_type", value);
	}

	public void setStockAccount(String value) {
		if (this.dataset == null) {
			return;
		}
		this.dataset.addColumn("stock_account");
		if (this.dataset.getRowCount() == 0) {
			this.dataset.appendRow();
		}
		this.dataset.updateValue("stock_account", value);
	}

	public void setStockCode(String value) {
		if (this.dataset == null) {
			return;
		}
		this.dataset.addColumn("stock_code");
		if (this.dataset.getRowCount() == 0) {
			this.dataset.appendRow();
		}
		this.dataset.updateValue("stock_code", value);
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
	 * The only result field read here; it is "" when the dataset is missing or the value is null
	 * or empty.
	 */
	public String getEnableAmount() {
		if (this.dataset == null) {
			return "";
		}
		if ("String" == "String") {
			String ret = this.dataset.getString("enable_amount");
			if (ret == null || ret.length() <= 0) {
				return "";
			}
		}
		return this.dataset.getString("enable_amount");
	}

	/**
	 * Falls back to 1.0.2 when nothing is stored, and the request constructor relies on that.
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
	 * Goes through the inherited setParam rather than this class's dataset steps, so this class's
	 * null-dataset check does not apply here.
	 */
	public void setMarketCode(String value) {
		setParam("market_code", value);
	}

	/**
	 * Goes through setParam under user_token, the same field name that setUserToken writes into
	 * the dataset.
	 */
	public void setTradeSession(String value) {
		setParam("user_token", value);
	}
}
