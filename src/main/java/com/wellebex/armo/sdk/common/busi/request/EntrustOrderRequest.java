/*
 * Builds the message for function 819207 on BizMessage, storing each field as a string column in
 * the inherited dataset. Nine setters write into one row that the first setter call appends:
 * certificate, price, order type, exchange, instrument, account, code, trade session and version.
 * getEnableAmount reads the enable_amount column back and getVersion the version, with an empty
 * string or 1.1.0 as the fallback.
 */
package com.wellebex.armo.sdk.common.busi.request;

import com.wellebex.armo.sdk.common.busi.trade.BizMessage;

/**
 * 可委托数量查询
 */
public class EntrustOrderRequest extends BizMessage {

	/**
	 * Repeated as a literal in both constructors, so all three must stay equal.
	 */
	public static final int FUNCTION_ID = 819207;
	public EntrustOrderRequest(byte[] data) {
		super(data);
		// Applied after decoding, so a message rebuilt from bytes reports 819207 regardless of the
		// decoded id.
		setFunctionId(819207);
	}

	public EntrustOrderRequest() {
		super(819207);
		// Stores 1.1.0 as the version of a new request, since getVersion returns that default
		// while no value is stored.
		setVersion(getVersion());
	}



    /**
     * 证书编号
     */
    public void setCertId(String certId) {
	// Setters do nothing when the dataset is null, and no error reports the lost field.
	if (this.dataset != null) {
	    this.dataset.addColumn("cert_id");
	    // A row is appended only for an empty dataset, so every setter writes into the same single
	    // row.
	    if (this.dataset.getRowCount() == 0)
		this.dataset.appendRow();
	    this.dataset.updateString("cert_id", certId);
	}
    }
    /**
     * 委托价格
     */
    public void setEntrustPrice(String entrustPrice) {
	if (this.dataset != null) {
	    this.dataset.addColumn("entrust_price");
	    if (this.dataset.getRowCount() == 0)
		this.dataset.appendRow();
	    this.dataset.updateString("entrust_price", entrustPrice);
	}
    }
    /**
     * 委托类型
     */
    public void setEntrustProp(String entrustProp) {
	if (this.dataset != null) {
	    this.dataset.addColumn("entrust_prop");
	    if (this.dataset.getRowCount() == 0)
		this.dataset.appendRow();
	    this.dataset.updateString("entrust_prop", entrustProp);
	}
    }
    /**
     * 交易所
     */
    public void setExchangeType(String exchangeType) {
	if (this.dataset != null) {
	    this.dataset.addColumn("exchange_type");
	    if (this.dataset.getRowCount() == 0)
		this.dataset.appendRow();
	    this.dataset.updateString("exchange_type", exchangeType);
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
     * 股东代码
     */
    public void setStockAccount(String stockAccount) {
	if (this.dataset != null) {
	    this.dataset.addColumn("stock_account");
	    if (this.dataset.getRowCount() == 0)
		this.dataset.appendRow();
	    this.dataset.updateString("stock_account", stockAccount);
	}
    }
    /**
     * 证券代码
     */
    public void setStockCode(String stockCode) {
	if (this.dataset != null) {
	    this.dataset.addColumn("stock_code");
	    if (this.dataset.getRowCount() == 0)
		this.dataset.appendRow();
	    this.dataset.updateString("stock_code", stockCode);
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
     * 可委托数量
     */
    public String getEnableAmount()  {
		if (dataset == null) {
		    return "";
		}
		// For String this test is true, so a null or empty enable_amount becomes an empty string;
		// for example, a column holding "" reads as "".
		if(String.class.getSimpleName().equals("String")){
			String value = dataset.getString("enable_amount");
			if(value == null || value.length() <= 0)
				return "";
		}
		return dataset.getString("enable_amount");
    }
    /**
     * 版本号
     */
    public String getVersion()  {
		if (dataset == null) {
		    return "1.1.0";
		}
		if(String.class.getSimpleName().equals("String")){
			String value = dataset.getString("version");
			// A null or empty version reads as 1.1.0, matching what the no-argument constructor
			// writes.
			if(value == null || value.length() <= 0)
				return "1.1.0";
		}
		return dataset.getString("version");
    }
    

}
