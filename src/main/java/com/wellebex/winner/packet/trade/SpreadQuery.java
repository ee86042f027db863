/*
 * Wraps the request and reply for the price spread query identified by FUNCTION_ID15. Request
 * fields go either into string columns of the inherited dataset or through setParam. The reply's
 * prices, spread code, spread value, stock code and version are read back by column name, with
 * missing or empty values replaced by a default.
 */
package com.wellebex.winner.packet.trade;

import com.wellebex.winner.packet.base.ResponsePacket;

public class SpreadQuery extends ResponsePacket {

	/**
	 * 价差查询
	 */
	public static final int FUNCTION_ID15 = 667313;
	
	public SpreadQuery(byte[] buff) {
		super(buff);
		setFunctionId(FUNCTION_ID15); 
	}
	/**
	 * Seeds the version column with whatever getVersion returns: "1.0.2" on a fresh request with
	 * no stored version. If there is no dataset, nothing is written.
	 */
	public SpreadQuery(){
		super(FUNCTION_ID15); 
		setVersion(getVersion());
	}

	/**
	 * Adds the column, appends a row only if the dataset is empty so that one shared row holds all
	 * fields, then writes the value; the setters below repeat this with other column names.
	 */
	public void setEntrustPrice(String value){
		if (this.dataset != null) {
			this.dataset.addColumn("entrust_price");
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("entrust_price", value);
		}
	}
	
	public void setExchangeType(String value){
		if (this.dataset != null) {
			this.dataset.addColumn("exchange_type");
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("exchange_type", value);
		}
	}
	
	public void setSpreadDirection(String value){
		if (this.dataset != null) {
			this.dataset.addColumn("spread_direction");
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("spread_direction", value);
		}
	}
	
	public void setStockCode(String value){
		if (this.dataset != null) {
			this.dataset.addColumn("stock_code");
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("stock_code", value);
		}
	}
	
	public void setUserToken(String value){
		if (this.dataset != null) {
			this.dataset.addColumn("user_token");
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("user_token", value);
		}
	}
	
	public void setVersion(String value){
		if (this.dataset != null) {
			this.dataset.addColumn("version");
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("version", value);
		}
	}
	
	/**
	 * 返回最高价
	 * @return String
	 *
	 */	
	public String getHighPrice() {
		// Every getter here returns "" both when the dataset is missing and when the column value
		// is null or zero-length, so callers never receive null from these accessors.
		if (dataset == null) {
			return "";
		}
		// Always true, so the empty check on the first read always runs before the column is read
		// again for the return.
		if ("String".equals("String")) {
			String fieldValue = dataset.getString("high_price");
			if (fieldValue == null|| fieldValue.length() <=0){
				return "";
			} 
		}
		return dataset.getString("high_price");
	}
	
	/**
	 * 返回最低价
	 * @return String
	 *
	 */	
	public String getLowPrice() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String fieldValue = dataset.getString("low_price");
			if (fieldValue == null|| fieldValue.length() <=0){
				return "";
			} 
		}
		return dataset.getString("low_price");
	}
	
	/**
	 * 返回价差合约代码
	 * @return String
	 *
	 */	
	public String getSpreadCode() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String fieldValue = dataset.getString("spread_code");
			if (fieldValue == null|| fieldValue.length() <=0){
				return "";
			} 
		}
		return dataset.getString("spread_code");
	}
	
	/**
	 * 返回价差
	 * @return String
	 *
	 */	
	public String getSpreadValue() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String fieldValue = dataset.getString("spread_value");
			if (fieldValue == null|| fieldValue.length() <=0){
				return "";
			} 
		}
		return dataset.getString("spread_value");
	}
	
	/**
	 * 返回证券代码
	 * @return String
	 *
	 */	
	public String getStockCode() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String fieldValue = dataset.getString("stock_code");
			if (fieldValue == null|| fieldValue.length() <=0){
				return "";
			} 
		}
		return dataset.getString("stock_code");
	}
	
	/**
	 * 返回版本号
	 * @return String
	 *
	 */	
	public String getVersion() {
		// Defaults to "1.0.2" for a missing dataset or an empty value, which is also what the
		// no-argument constructor writes.
		if (dataset == null) {
			return "1.0.2";
		}
		if ("String".equals("String")) {
			String fieldValue = dataset.getString("version");
			if (fieldValue == null|| fieldValue.length() <=0){
				return "1.0.2";
			} 
		}
		return dataset.getString("version");
	}

	

	/**
	 * These three setters store named params through setParam rather than dataset columns, so the
	 * dataset null check does not apply to them.
	 */
	public void setQueryType(String value) {
		setParam("query_type", value);
	}

	public void setMarketCode(String value) {
		setParam("market_code", value);
	}

	public void setQueryMode(String value) {
		setParam("query_mode", value);
	}
}
