/*
 * Builds the order query under function id 819210 and reads the returned order fields from the
 * same inherited dataset. Setters for the status filter, locate number, position string, request
 * count and the shared fields each add a column and write their value, appending the first row
 * when the dataset is empty. The no-argument constructor seeds the version before any of them run.
 * Getters read columns such as entrust_no, entrust_price and withdraw_flag, returning an empty
 * string when the dataset is null or the cell is null or empty, while getVersion falls back to
 * 1.1.0. The position_str column is written by setPositionStr and read by getPositionStr.
 */
package com.wellebex.armo.sdk.common.busi.request;

import com.wellebex.armo.sdk.common.busi.trade.BizMessage;

public class EntrustQueryRequest extends BizMessage { //委托查询请求 

	/**
	 * Must stay equal to the literal used by both constructors.
	 */
	public final static int functionId = 819210;



	/**
	 * Decodes received bytes and then sets the function id to 819210. The version is not seeded,
	 * so getVersion reports whatever the data holds, or 1.1.0.
	 */
	public EntrustQueryRequest(byte[] aData)
	{
		super(aData);
		setFunctionId(819210);
	}

	/**
	 * 请求：委托查询
	 */
	public EntrustQueryRequest()
	{
		super(819210);
		// Seeds the version: getVersion sees no value and returns 1.1.0, and setVersion writes it
		// into the dataset before any caller-supplied field.
		this.setVersion(this.getVersion());
	}

	//action_in:委托状态 ,
	public void setActionIn(String aActionIn) {
		if (dataset != null)
		{
			this.dataset.addColumn("action_in");
			// A row is appended only when the dataset has none, so repeated setter calls write
			// into the existing row instead of adding new ones.
			if (this.dataset.getRowCount() == 0)
			{
				this.dataset.appendRow();
			}
			// The status filter is stored as the raw string given, and this class does no
			// validation on it.
			this.dataset.updateValue("action_in", aActionIn);
		}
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

	//locate_entrust_no:定位委托编号 ,
	public void setLocateEntrustNo(String aLocateEntrustNo) {
		if (dataset != null)
		{
			this.dataset.addColumn("locate_entrust_no");
			if (this.dataset.getRowCount() == 0)
			{
				this.dataset.appendRow();
			}
			// The locate number is kept as a string, so it is not parsed or range-checked here.
			this.dataset.updateValue("locate_entrust_no", aLocateEntrustNo);
		}
	}

	//position_str:定位串 ,
	public void setPositionStr(String aPositionStr) {
		if (dataset != null)
		{
			this.dataset.addColumn("position_str");
			if (this.dataset.getRowCount() == 0)
			{
				this.dataset.appendRow();
			}
			this.dataset.updateValue("position_str", aPositionStr);
		}
	}

	//request_num:请求个数 ,
	public void setRequestNum(String aRequestNum) {
		// The count is passed as a string, like every field in this class, and is not parsed or
		// range-checked before it is stored.
		if (dataset != null)
		{
			this.dataset.addColumn("request_num");
			if (this.dataset.getRowCount() == 0)
			{
				this.dataset.appendRow();
			}
			this.dataset.updateValue("request_num", aRequestNum);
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
	* 成交数量:
	*/

	public String getBusinessAmount()
	{
		if(dataset == null)
		{
			return "" ;
		}
		else 
		{
			if("String".equals("String")){
				String str = dataset.getString("business_amount");
				if(str == null || str.length() <= 0){
					// A null cell, an empty cell and a null dataset all yield "", so callers
					// cannot tell these cases apart from the return value.
					return "";
				}
			}
			return dataset.getString("business_amount");
		}
	}


	/**
	* 委托数量:
	*/

	public String getEntrustAmount()
	{
		if(dataset == null)
		{
			return "" ;
		}
		else 
		{
			if("String".equals("String")){
				String str = dataset.getString("entrust_amount");
				if(str == null || str.length() <= 0){
					return "";
				}
			}
			// Amounts and prices come back as the stored strings, with no numeric conversion in
			// this class.
			return dataset.getString("entrust_amount");
		}
	}


	/**
	* 委托方向:
	*/

	public String getEntrustBs()
	{
		if(dataset == null)
		{
			return "" ;
		}
		else 
		{
			if("String".equals("String")){
				String str = dataset.getString("entrust_bs");
				if(str == null || str.length() <= 0){
					return "";
				}
			}
			return dataset.getString("entrust_bs");
		}
	}


	/**
	* 委托日期:
	*/

	public String getEntrustDate()
	{
		if(dataset == null)
		{
			return "" ;
		}
		else 
		{
			if("String".equals("String")){
				String str = dataset.getString("entrust_date");
				if(str == null || str.length() <= 0){
					return "";
				}
			}
			return dataset.getString("entrust_date");
		}
	}


	/**
	* 委托编号:
	*/

	public String getEntrustNo()
	{
		if(dataset == null)
		{
			return "" ;
		}
		else 
		{
			if("String".equals("String")){
				String str = dataset.getString("entrust_no");
				if(str == null || str.length() <= 0){
					return "";
				}
			}
			return dataset.getString("entrust_no");
		}
	}


	/**
	* 委托价格:
	*/

	public String getEntrustPrice()
	{
		if(dataset == null)
		{
			return "" ;
		}
		else 
		{
			if("String".equals("String")){
				String str = dataset.getString("entrust_price");
				if(str == null || str.length() <= 0){
					return "";
				}
			}
			return dataset.getString("entrust_price");
		}
	}


	/**
	* 委托状态:
	*/

	public String getEntrustStatus()
	{
		if(dataset == null)
		{
			return "" ;
		}
		else 
		{
			if("String".equals("String")){
				String str = dataset.getString("entrust_status");
				if(str == null || str.length() <= 0){
					return "";
				}
			}
			return dataset.getString("entrust_status");
		}
	}


	/**
	* 委托时间:
	*/

	public String getEntrustTime()
	{
		if(dataset == null)
		{
			return "" ;
		}
		else 
		{
			if("String".equals("String")){
				String str = dataset.getString("entrust_time");
				if(str == null || str.length() <= 0){
					return "";
				}
			}
			return dataset.getString("entrust_time");
		}
	}


	/**
	* 交易所类型:
	*/

	public String getExchangeType()
	{
		if(dataset == null)
		{
			return "" ;
		}
		else 
		{
			if("String".equals("String")){
				String str = dataset.getString("exchange_type");
				if(str == null || str.length() <= 0){
					return "";
				}
			}
			return dataset.getString("exchange_type");
		}
	}


	/**
	* 定位串:
	*/

	public String getPositionStr()
	{
		if(dataset == null)
		{
			return "" ;
		}
		else 
		{
			if("String".equals("String")){
				// Reads the same position_str column that setPositionStr writes. On an object
				// whose dataset was filled only by setters, this returns the value that was set.
				String str = dataset.getString("position_str");
				if(str == null || str.length() <= 0){
					return "";
				}
			}
			return dataset.getString("position_str");
		}
	}


	/**
	* 股东账号:
	*/

	public String getStockAccount()
	{
		if(dataset == null)
		{
			return "" ;
		}
		else 
		{
			if("String".equals("String")){
				String str = dataset.getString("stock_account");
				if(str == null || str.length() <= 0){
					return "";
				}
			}
			return dataset.getString("stock_account");
		}
	}


	/**
	* 证券代码:
	*/

	public String getStockCode()
	{
		if(dataset == null)
		{
			return "" ;
		}
		else 
		{
			if("String".equals("String")){
				String str = dataset.getString("stock_code");
				if(str == null || str.length() <= 0){
					return "";
				}
			}
			return dataset.getString("stock_code");
		}
	}


	/**
	* 证券名称:
	*/

	public String getStockName()
	{
		if(dataset == null)
		{
			return "" ;
		}
		else 
		{
			if("String".equals("String")){
				String str = dataset.getString("stock_name");
				if(str == null || str.length() <= 0){
					return "";
				}
			}
			return dataset.getString("stock_name");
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
				if(str == null || str.length() <= 0){
					// Only the version getter has a non-empty fallback: an absent or empty version
					// returns 1.1.0.
					return "1.1.0";
				}
			}
			return dataset.getString("version");
		}
	}


	/**
	* 撤单标志:
	*/

	public String getWithdrawFlag()
	{
		if(dataset == null)
		{
			return "" ;
		}
		else 
		{
			if("String".equals("String")){
				String str = dataset.getString("withdraw_flag");
				if(str == null || str.length() <= 0){
					// A missing withdraw_flag reads as an empty string, the same as every other
					// data getter here.
					return "";
				}
			}
			return dataset.getString("withdraw_flag");
		}
	}

}
