/*
 * Builds the dataset of a request for function 819209 that looks up entrusts by session,
 * institution, entrust date, entrust number, stock account and exchange type. Every field is
 * written as a string column into one shared row, which the first setter creates when the dataset
 * is empty. Setters are skipped when the dataset is null. The version is the only value this class
 * reads back, falling back to 1.1.0 when it is missing or empty.
 */
package com.wellebex.armo.sdk.common.busi.request;

import com.wellebex.armo.sdk.common.busi.trade.BizMessage;

/** 功能代码：819209
 */
public class EntrustQuery2 extends BizMessage {

	/** 功能号 */
	public  final static int functionId = 819209;

	/**
	 * Decodes through the base class and sets the function code to 819209; unlike the no-argument
	 * constructor, it writes no version.
	 */
	public EntrustQuery2(byte[] buffer) {
		super(buffer);
		this.setFunctionId(functionId);
	}
	
	/** 构造函数，并写入默认版本号 */
	public EntrustQuery2() {
		super(functionId);
		// Stores the current version, which is 1.1.0 for a new empty dataset, in the row it
		// appends.
		setVersion(getVersion());
	}

	/** 
	* 设置 cert_id 
	* @param certId  cert_id
	*/
	public void setCertId(String certId) {
		if (this.dataset != null) {
			this.dataset.addColumn("cert_id");
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("cert_id", certId);
		}
	}

	/**
	 * 获取  版本号
	 * @return 版本号，为空时返回默认值 1.1.0
	 */
	public String getVersion() {
	    if (this.dataset == null) {
	        return "1.1.0";
	    }
	    // Always true, so null and empty values both map to 1.1.0 before the column is read again
	    // for the result.
	    if ("String".equals("String")){
	    	String strTemp = this.dataset.getString("version");
	    	if (strTemp == null) return "1.1.0";
	    	if (strTemp.length() <= 0){
	    		return "1.1.0";
	    	}
	    }
	    return this.dataset.getString("version");
	}

	/**
	 * 设置  版本号
	 * @param version  版本号
	 */
	public void setVersion(String version) {
	    if (this.dataset != null) {
		    this.dataset.addColumn("version");
		    if (this.dataset.getRowCount() == 0){
		        this.dataset.appendRow();
		    }
		    this.dataset.updateString("version", version);
		}
	}

	/**
	 * 设置  交易实例ID
	 * @param tradeSession  交易实例ID
	 */
	public void setTradeSession(String tradeSession) {
	    if (this.dataset != null) {
		    this.dataset.addColumn("trade_session");
		    if (this.dataset.getRowCount() == 0){
		        this.dataset.appendRow();
		    }
		    this.dataset.updateString("trade_session", tradeSession);
		}
	}

	/**
	 * 设置  机构代码
	 * @param instId  机构代码
	 */
	public void setInstId(String instId) {
	    if (this.dataset != null) {
		    this.dataset.addColumn("inst_id");
		    if (this.dataset.getRowCount() == 0){
		        this.dataset.appendRow();
		    }
		    this.dataset.updateString("inst_id", instId);
		}
	}

	/**
	 * 设置  委托日期
	 * @param entrustDate  委托日期
	 */
	public void setEntrustDate(String entrustDate) {
	    if (this.dataset != null) {
		    this.dataset.addColumn("entrust_date");
		    if (this.dataset.getRowCount() == 0){
		        this.dataset.appendRow();
		    }
		    // The date is stored as the caller's string; no format is checked or converted here.
		    this.dataset.updateString("entrust_date", entrustDate);
		}
	}

	/**
	 * 设置  委托编号
	 * @param entrustNo  委托编号
	 */
	public void setEntrustNo(String entrustNo) {
	    if (this.dataset != null) {
		    this.dataset.addColumn("entrust_no");
		    if (this.dataset.getRowCount() == 0){
		        this.dataset.appendRow();
		    }
		    // Because the column is added before the update, calling this on a message that
		    // already has rows still gives the column a value in the existing row.
		    this.dataset.updateString("entrust_no", entrustNo);
		}
	}

	/**
	 * 设置  股票账户号码
	 * @param stockAccount  股票账户号码
	 */
	public void setStockAccount(String stockAccount) {
	    if (this.dataset != null) {
		    this.dataset.addColumn("stock_account");
		    if (this.dataset.getRowCount() == 0){
		        this.dataset.appendRow();
		    }
		    this.dataset.updateString("stock_account", stockAccount);
		}
	}

	/**
	 * 设置  证券交易市场
	 * @param exchangeType  证券交易市场
	 */
	public void setExchangeType(String exchangeType) {
	    if (this.dataset != null) {
		    this.dataset.addColumn("exchange_type");
		    if (this.dataset.getRowCount() == 0){
		        this.dataset.appendRow();
		    }
		    // Like the other setters, this overwrites any earlier exchange_type value instead of
		    // adding a second row.
		    this.dataset.updateString("exchange_type", exchangeType);
		}
	}
}
