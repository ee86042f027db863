/*
 * Carries the tradable-quantity query under function id 819206. Setters write the certificate,
 * institution, entrust, exchange, account and stock fields into the inherited dataset, and
 * getEnableAmount reads the enable_amount column back from that same dataset. The no-argument
 * constructor stores the default version first. Each setter then adds its column and writes its
 * value, appending a row only when the dataset has none. With a null dataset, setters do nothing
 * and getters return their defaults.
 */
package com.wellebex.armo.sdk.common.busi.request;

import com.wellebex.armo.sdk.common.busi.trade.BizMessage;

public class EnableAmountRequest extends BizMessage { //可委托数量请求 

	/**
	 * Matches the literal that both constructors pass, so the two must stay equal.
	 */
	public final static int functionId = 819206;



	/**
	 * Builds from received bytes and forces function id 819206; the version column is not seeded
	 * here.
	 */
	public EnableAmountRequest(byte[] aData)
	{
		super(aData);
		setFunctionId(819206);
	}

	/**
	 * 请求：可委托数量
	 */
	public EnableAmountRequest()
	{
		super(819206);
		// getVersion returns 1.1.0 because nothing is stored yet, and setVersion writes it, so a
		// new request starts with that version.
		this.setVersion(this.getVersion());
	}

	//cert_id:证书id ,
	public void setCertId(String aCertId) {
		if (dataset != null)
		{
			this.dataset.addColumn("cert_id");
			if (this.dataset.getRowCount() == 0)
			{
				this.dataset.appendRow();
			}
			this.dataset.updateValue("cert_id", aCertId);
		}
	}

	//entrust_prop:委托属性 ,
	public void setEntrustProp(String aEntrustProp) {
		if (dataset != null)
		{
			this.dataset.addColumn("entrust_prop");
			// Like every setter here, this appends a row only when none exists, so later writes go
			// into the row that is already there.
			if (this.dataset.getRowCount() == 0)
			{
				this.dataset.appendRow();
			}
			this.dataset.updateValue("entrust_prop", aEntrustProp);
		}
	}

	//exchange_type:交易所类型 ,
	public void setExchangeType(String aExchangeType) {
		if (dataset != null)
		{
			this.dataset.addColumn("exchange_type");
			if (this.dataset.getRowCount() == 0)
			{
				this.dataset.appendRow();
			}
			this.dataset.updateValue("exchange_type", aExchangeType);
		}
	}

	//inst_id:机构ID ,
	public void setInstId(String aInstId) {
		if (dataset != null)
		{
			this.dataset.addColumn("inst_id");
			if (this.dataset.getRowCount() == 0)
			{
				this.dataset.appendRow();
			}
			this.dataset.updateValue("inst_id", aInstId);
		}
	}

	//stock_account:股东代码 ,
	public void setStockAccount(String aStockAccount) {
		if (dataset != null)
		{
			this.dataset.addColumn("stock_account");
			if (this.dataset.getRowCount() == 0)
			{
				this.dataset.appendRow();
			}
			this.dataset.updateValue("stock_account", aStockAccount);
		}
	}

	//stock_code:证券代码 ,
	public void setStockCode(String aStockCode) {
		if (dataset != null)
		{
			this.dataset.addColumn("stock_code");
			if (this.dataset.getRowCount() == 0)
			{
				this.dataset.appendRow();
			}
			this.dataset.updateValue("stock_code", aStockCode);
		}
	}

	//trade_session:交易分支 ,
	public void setTradeSession(String aTradeSession) {
		if (dataset != null)
		{
			this.dataset.addColumn("trade_session");
			if (this.dataset.getRowCount() == 0)
			{
				this.dataset.appendRow();
			}
			this.dataset.updateValue("trade_session", aTradeSession);
		}
	}

	//version:版本号 ,
	public void setVersion(String aVersion) {
		if (dataset != null)
		{
			this.dataset.addColumn("version");
			if (this.dataset.getRowCount() == 0)
			{
				this.dataset.appendRow();
			}
			this.dataset.updateValue("version", aVersion);
		}
	}


	/**
	* 可委托数量:
	*/

	public String getEnableAmount()
	{
		if(dataset == null)
		{
			return "" ;
		}
		else 
		{
			if("String".equals("String")){
				String str = dataset.getString("enable_amount");
				// A null cell, an empty cell and a null dataset all read as an empty string, so
				// callers see "" in each of these cases.
				if(str == null || str.length() <= 0){
					return "";
				}
			}
			return dataset.getString("enable_amount");
		}
	}


	/**
	* 版本号:
	*/

	public String getVersion()
	{
		if(dataset == null)
		{
			return "1.1.0" ;
		}
		else 
		{
			if("String".equals("String")){
				String str = dataset.getString("version");
				// Unlike the data getters, a missing or empty version falls back to 1.1.0 rather
				// than an empty string.
				if(str == null || str.length() <= 0){
					return "1.1.0";
				}
			}
			return dataset.getString("version");
		}
	}

}
