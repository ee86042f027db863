/*
 * Builds the message for function 819219 on BizMessage, holding each field as a string column in
 * the inherited dataset. Eight setters fill the query side in one row that the first setter call
 * appends: certificate, instrument, start and end dates, position string, request count, trade
 * session and version. Fourteen getters read columns back: business and entrust amounts,
 * direction, date, number, price, status and time, plus exchange, position string, account, stock
 * code, name and version. Every getter except getVersion returns an empty string when the dataset
 * or value is missing; getVersion falls back to 1.1.0.
 */
package com.wellebex.armo.sdk.common.busi.request;

import com.wellebex.armo.sdk.common.busi.trade.BizMessage;

/**
 * 委托查询
 */
public class EntrustQuery extends BizMessage {

	/**
	 * Must match the literal that both constructors use.
	 */
	public static final int FUNCTION_ID = 819219;
	public EntrustQuery(byte[] data) {
		super(data);
		// Overrides whatever id the decoded bytes carried with 819219.
		setFunctionId(819219);
	}

	public EntrustQuery() {
		super(819219);
		// Seeds the version column with 1.1.0, the value getVersion yields while nothing is
		// stored; skipped when the dataset is null.
		setVersion(getVersion());
	}



    /**
     * 证书编号
     */
    public void setCertId(String certId) {
	// Every setter here ignores the call when the dataset is null.
	if (this.dataset != null) {
	    this.dataset.addColumn("cert_id");
	    // Only an empty dataset gets a row appended, so all setters share one row rather than each
	    // adding its own.
	    if (this.dataset.getRowCount() == 0)
		this.dataset.appendRow();
	    this.dataset.updateString("cert_id", certId);
	}
    }
    /**
     * 查询截至日期
     */
    public void setEndDate(String endDate) {
	if (this.dataset != null) {
	    this.dataset.addColumn("end_date");
	    if (this.dataset.getRowCount() == 0)
		this.dataset.appendRow();
	    // Dates go in as plain strings, and neither their format nor their order against
	    // start_date is checked.
	    this.dataset.updateString("end_date", endDate);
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
	    // Writes the same column that getPositionStr reads, so on one message a value set here
	    // reads back unchanged.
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
	    // The count is kept as a string, such as "50", with no range check.
	    this.dataset.updateString("request_num", requestNum);
	}
    }
    /**
     * 查询起始日期
     */
    public void setStartDate(String startDate) {
	if (this.dataset != null) {
	    this.dataset.addColumn("start_date");
	    if (this.dataset.getRowCount() == 0)
		this.dataset.appendRow();
	    this.dataset.updateString("start_date", startDate);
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
	    // Overwrites the default 1.1.0 written by the no-argument constructor.
	    this.dataset.updateString("version", version);
	}
    }





    /**
     * 成交数量
     */
    public String getBusinessAmount()  {
		// Without a dataset, each getter except getVersion returns an empty string, never null.
		if (dataset == null) {
		    return "";
		}
		// The type-name test is true for String, so a null or empty business_amount becomes "".
		if(String.class.getSimpleName().equals("String")){
			String value = dataset.getString("business_amount");
			if(value == null || value.length() <= 0)
				return "";
		}
		// The column is read a second time here; reaching this line means the first read was
		// non-empty.
		return dataset.getString("business_amount");
    }
    /**
     * 委托数量
     */
    public String getEntrustAmount()  {
		if (dataset == null) {
		    return "";
		}
		if(String.class.getSimpleName().equals("String")){
			String value = dataset.getString("entrust_amount");
			if(value == null || value.length() <= 0)
				return "";
		}
		return dataset.getString("entrust_amount");
    }
    /**
     * 委托方向
     */
    public String getEntrustBs()  {
		if (dataset == null) {
		    return "";
		}
		if(String.class.getSimpleName().equals("String")){
			String value = dataset.getString("entrust_bs");
			if(value == null || value.length() <= 0)
				return "";
		}
		return dataset.getString("entrust_bs");
    }
    /**
     * 委托日期
     */
    public String getEntrustDate()  {
		if (dataset == null) {
		    return "";
		}
		if(String.class.getSimpleName().equals("String")){
			String value = dataset.getString("entrust_date");
			if(value == null || value.length() <= 0)
				return "";
		}
		return dataset.getString("entrust_date");
    }
    /**
     * 合同序号
     */
    public String getEntrustNo()  {
		if (dataset == null) {
		    return "";
		}
		if(String.class.getSimpleName().equals("String")){
			String value = dataset.getString("entrust_no");
			if(value == null || value.length() <= 0)
				return "";
		}
		return dataset.getString("entrust_no");
    }
    /**
     * 委托价格
     */
    public String getEntrustPrice()  {
		if (dataset == null) {
		    return "";
		}
		if(String.class.getSimpleName().equals("String")){
			String value = dataset.getString("entrust_price");
			if(value == null || value.length() <= 0)
				return "";
		}
		return dataset.getString("entrust_price");
    }
    /**
     * 委托状态
     */
    public String getEntrustStatus()  {
		if (dataset == null) {
		    return "";
		}
		if(String.class.getSimpleName().equals("String")){
			String value = dataset.getString("entrust_status");
			if(value == null || value.length() <= 0)
				return "";
		}
		// Status comes back as the raw stored string, with no mapping to named states.
		return dataset.getString("entrust_status");
    }
    /**
     * 委托时间
     */
    public String getEntrustTime()  {
		if (dataset == null) {
		    return "";
		}
		if(String.class.getSimpleName().equals("String")){
			String value = dataset.getString("entrust_time");
			if(value == null || value.length() <= 0)
				return "";
		}
		return dataset.getString("entrust_time");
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
     * 证券代码
     */
    public String getStockCode()  {
		if (dataset == null) {
		    return "";
		}
		if(String.class.getSimpleName().equals("String")){
			String value = dataset.getString("stock_code");
			if(value == null || value.length() <= 0)
				return "";
		}
		return dataset.getString("stock_code");
    }
    /**
     * 证券名称
     */
    public String getStockName()  {
		if (dataset == null) {
		    return "";
		}
		if(String.class.getSimpleName().equals("String")){
			String value = dataset.getString("stock_name");
			if(value == null || value.length() <= 0)
				return "";
		}
		return dataset.getString("stock_name");
    }
    /**
     * 版本号
     */
    public String getVersion()  {
		if (dataset == null) {
		    // A missing dataset yields 1.1.0 rather than the empty string the other getters use.
		    return "1.1.0";
		}
		if(String.class.getSimpleName().equals("String")){
			String value = dataset.getString("version");
			// A null or empty version also reads as 1.1.0; for example, a dataset whose version
			// value is empty returns 1.1.0.
			if(value == null || value.length() <= 0)
				return "1.1.0";
		}
		return dataset.getString("version");
    }
    

}
