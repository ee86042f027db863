package com.wellebex.winner.packet.mdb;

import android.os.Handler;

import com.wellebex.armo.sdk.common.busi.macs.MacsPacket;
import com.wellebex.winner.net.ConnectionManager2;

/**
 * Maidan (conditional order) request of the MACS server. Fields go into the one request row; a
 * reply is read back by field name.
 */
public class EntrustBasePacket extends MacsPacket {

	public EntrustBasePacket(int functionId) {
		super(functionId);
		setFunctionId(functionId);
	}

	public EntrustBasePacket(byte[] data) {
		super(data);
	}

	/** Sends this message as the source of a new trade packet. */
	public int send(Handler handler) {
		return ConnectionManager2.getInstance().sendRequest(this, handler);
	}

	public int sendRequest(Handler handler) {
		return send(handler);
	}

	protected void setField(String name, String value) {
		if (dataset != null) {
			dataset.addColumn(name);
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString(name, value);
		}
	}

	/** Field of the current reply row, "" when it is missing. */
	public String getValue(String name) {
		String value = dataset == null ? null : dataset.getString(name);
		return value == null ? "" : value;
	}

	public String getErrorInfo() {
		return getValue("error_info");
	}

	public void setOffline(boolean offline) {
		setField("offline", offline ? "1" : "0");
	}

	public void setUserId(String value) {
		setField("user_id", value);
	}

	public void setOpenId(String value) {
		setField("hs_openid", value);
	}

	public void setFundAccount(String value) {
		setField("fund_account", value);
	}

	public void setStockAccount(String value) {
		setField("stock_account", value);
	}

	public void setAssetNo(String value) {
		setField("asset_no", value);
	}

	public void setBrokerId(String value) {
		setField("broker_id", value);
	}

	public void setCompId(String value) {
		setField("comp_id", value);
	}

	public void setCompanyId(String value) {
		setField("comp_id", value);
	}

	public void setSessionId(String value) {
		setField("session_id", value);
	}

	public void setPolicyType(String value) {
		setField("policy_type", value);
	}

	public void setEntrustMode(String value) {
		setField("entrust_mode", value);
	}

	public void setTradeMode(String value) {
		setField("entrust_mode", value);
	}

	public void setEntrustType(String value) {
		setField("entrust_type", value);
	}

	public void setStockCode(String value) {
		setField("stock_code", value);
	}

	public void setSymbol(String value) {
		setField("stock_code", value);
	}

	public void setStockName(String value) {
		setField("stock_name", value);
	}

	public void setCodeType(String value) {
		setField("code_type", value);
	}

	public void setExchangeType(String value) {
		setField("exchange_type", value);
	}

	public void setPrice(String value) {
		setField("price", value);
	}

	public void setRemark(String value) {
		setField("remark", value);
	}

	public void setMemo(String value) {
		setField("remark", value);
	}

	public void setNote(String value) {
		setField("note", value);
	}

	public void setExtraInfo(String value) {
		setField("note", value);
	}

	public void setSource(String value) {
		setField("source", value);
	}

	public void setEntrustAmount(String value) {
		setField("entrust_amount", value);
	}

	public void setEntrustBs(String value) {
		setField("entrust_bs", value);
	}

	public void setEntrustPrice(String value) {
		setField("entrust_price", value);
	}

	public void setEntrustWay(String value) {
		setField("entrust_way", value);
	}

	public void setCurrentPrice(String value) {
		setField("current_price", value);
	}

	public void setCostPrice(String value) {
		setField("cost_price", value);
	}
}
