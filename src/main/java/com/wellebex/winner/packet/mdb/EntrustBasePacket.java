/*
 * Serves as the base of the maidan packets. A subclass passes its function id to the constructor,
 * adds setters for its own fields, and calls send. Every setter here passes one fixed field name
 * and its string value to setParam. No setter converts or checks a value, so callers must format
 * numbers and codes themselves. Subclasses that wrap a reply use the byte-array constructor and
 * then set their own id.
 */
package com.wellebex.winner.packet.mdb;

import android.os.Handler;

import com.wellebex.armo.sdk.common.busi.macs.MacsPacket;
import com.wellebex.winner.net.ConnectionManager2;

/**
 * Maidan (conditional order) request of the MACS server. Fields go into the one request row; a
 * reply is read back by field name.
 */
public class EntrustBasePacket extends MacsPacket {

	/**
	 * The id is given to the base constructor and is also set explicitly right after.
	 */
	public EntrustBasePacket(int functionId) {
		super(functionId);
		setFunctionId(functionId);
	}

	/**
	 * This constructor sets no function id. Each subclass reply constructor shown sets its own id
	 * after calling this.
	 */
	public EntrustBasePacket(byte[] data) {
		super(data);
	}

	/** Sends this message as the source of a new trade packet. */
	public int send(Handler handler) {
		// The packet and the caller's Handler go to the shared ConnectionManager2 instance, and
		// this returns sendRequest's int result unchanged.
		return ConnectionManager2.getInstance().sendRequest(this, handler);
	}

	public void setOffline(boolean offline) {
		// For example, setOffline(true) stores "1" and setOffline(false) stores "0".
		setParam("offline", offline ? "1" : "0");
	}

	public void setUserId(String value) {
		setParam("user_id", value);
	}

	/**
	 * Several subclasses declare setHsOpenid again with the same field name, so they behave the
	 * same as this one.
	 */
	public void setHsOpenid(String value) {
		setParam("hs_openid", value);
	}

	public void setFundAccount(String value) {
		setParam("fund_account", value);
	}

	public void setStockAccount(String value) {
		setParam("stock_account", value);
	}

	public void setAssetNo(String value) {
		setParam("asset_no", value);
	}

	public void setBrokerId(String value) {
		setParam("broker_id", value);
	}

	public void setCompId(String value) {
		setParam("comp_id", value);
	}

	public void setSessionId(String value) {
		setParam("session_id", value);
	}

	public void setPolicyType(String value) {
		setParam("policy_type", value);
	}

	public void setEntrustMode(String value) {
		setParam("entrust_mode", value);
	}

	public void setEntrustType(String value) {
		setParam("entrust_type", value);
	}

	public void setStockCode(String value) {
		setParam("stock_code", value);
	}

	public void setStockName(String value) {
		setParam("stock_name", value);
	}

	public void setCodeType(String value) {
		setParam("code_type", value);
	}

	public void setExchangeType(String value) {
		setParam("exchange_type", value);
	}

	public void setPrice(String value) {
		setParam("price", value);
	}

	public void setRemark(String value) {
		setParam("remark", value);
	}

	public void setNote(String value) {
		setParam("note", value);
	}

	public void setSource(String value) {
		setParam("source", value);
	}

	/**
	 * Amount and price are strings passed as given, with no rounding or range check.
	 */
	public void setEntrustAmount(String value) {
		setParam("entrust_amount", value);
	}

	public void setEntrustBs(String value) {
		setParam("entrust_bs", value);
	}

	public void setEntrustPrice(String value) {
		setParam("entrust_price", value);
	}

	public void setEntrustWay(String value) {
		setParam("entrust_way", value);
	}

	public void setCurrentPrice(String value) {
		setParam("current_price", value);
	}

	public void setCostPrice(String value) {
		setParam("cost_price", value);
	}
}
