/*
 * Builds the message for function 819205 on BizMessage, keeping each field as a string column in
 * the inherited dataset. Six setters, for certificate, instrument, position string, request count,
 * trade session and version, fill one row that the first setter call appends. Five getters read
 * exchange_type, main_flag, position_str, stock_account and version back. They return an empty
 * string, or 1.1.0 for version, when the dataset or value is missing.
 */
package com.wellebex.armo.sdk.common.busi.request;

import com.wellebex.armo.sdk.common.busi.trade.BizMessage;

/**
 * 持仓查询
 */
public class PositionQuery extends BizMessage {

	/**
	 * Both constructors repeat this value as a literal.
	 */
	public static final int FUNCTION_ID = 819205;
	public PositionQuery(byte[] data) {
		super(data);
		// Set after decoding, so 819205 wins over any id in the bytes.
		setFunctionId(819205);
	}

	public PositionQuery() {
		super(819205);
		// Seeds version 1.1.0, which getVersion returns while no value is stored; nothing happens
		// with a null dataset.
		setVersion(getVersion());
	}



    /**
     * 证书编号
     */
    public void setCertId(String certId) {
	if (this.dataset != null) {
	    this.dataset.addColumn("cert_id");
	    // Only an empty dataset gets a row appended, so all six setters write into the same row.
	    if (this.dataset.getRowCount() == 0)
		this.dataset.appendRow();
	    this.dataset.updateString("cert_id", certId);
	}
    }
    /**
     * 合约实例ID
     */
    public void setInstId(String instId) {
	if (this.dataset != null) {
	    this.dataset.addColumn("inst_id");
	    if (this.dataset.getRowCount() == 0)
		this.dataset.appendRow();
	    this.dataset.updateString("inst_id", instId);
	}
    }
    /**
     * 定位串
     */
    public void setPositionStr(String positionStr) {
	if (this.dataset != null) {
	    this.dataset.addColumn("position_str");
	    if (this.dataset.getRowCount() == 0)
		this.dataset.appendRow();
	    this.dataset.updateString("position_str", positionStr);
	}
    }
    /**
     * 请求数量
     */
    public void setRequestNum(String requestNum) {
	if (this.dataset != null) {
	    this.dataset.addColumn("request_num");
	    if (this.dataset.getRowCount() == 0)
		this.dataset.appendRow();
	    // The count stays a string, such as "20", with no range check.
	    this.dataset.updateString("request_num", requestNum);
	}
    }
    /**
     * 交易时段
     */
    public void setTradeSession(String tradeSession) {
	if (this.dataset != null) {
	    this.dataset.addColumn("trade_session");
	    if (this.dataset.getRowCount() == 0)
		this.dataset.appendRow();
	    this.dataset.updateString("trade_session", tradeSession);
	}
    }
    /**
     * 版本号
     */
    public void setVersion(String version) {
	if (this.dataset != null) {
	    this.dataset.addColumn("version");
	    if (this.dataset.getRowCount() == 0)
		this.dataset.appendRow();
	    this.dataset.updateString("version", version);
	}
    }





    /**
     * 交易所类型
     */
    public String getExchangeType()  {
		if (dataset == null) {
		    return "";
		}
		if(String.class.getSimpleName().equals("String")){
			String value = dataset.getString("exchange_type");
			if(value == null || value.length() <= 0)
				return "";
		}
		return dataset.getString("exchange_type");
    }
    /**
     * 主挂标志
     */
    public String getMainFlag()  {
		if (dataset == null) {
		    return "";
		}
		// The test is true for String, so a null or empty main_flag reads as an empty string.
		if(String.class.getSimpleName().equals("String")){
			String value = dataset.getString("main_flag");
			if(value == null || value.length() <= 0)
				return "";
		}
		return dataset.getString("main_flag");
    }
    /**
     * 定位串
     */
    public String getPositionStr()  {
		if (dataset == null) {
		    return "";
		}
		if(String.class.getSimpleName().equals("String")){
			String value = dataset.getString("position_str");
			if(value == null || value.length() <= 0)
				return "";
		}
		return dataset.getString("position_str");
    }
    /**
     * 客户股东代码
     */
    public String getStockAccount()  {
		if (dataset == null) {
		    return "";
		}
		if(String.class.getSimpleName().equals("String")){
			String value = dataset.getString("stock_account");
			if(value == null || value.length() <= 0)
				return "";
		}
		return dataset.getString("stock_account");
    }
    /**
     * 版本号
     */
    public String getVersion()  {
		if (dataset == null) {
		    // With no dataset the version reads as 1.1.0, unlike the empty string the other
		    // getters return.
		    return "1.1.0";
		}
		if(String.class.getSimpleName().equals("String")){
			String value = dataset.getString("version");
			if(value == null || value.length() <= 0)
				return "1.1.0";
		}
		return dataset.getString("version");
    }
    

}
