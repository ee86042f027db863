/*
 * Requests stock movement records under function id 819212. The request is bounded by start and
 * end dates and carries a position string and a request count. Fields such as serial number, occur
 * amount and stock code are read back from the same inherited dataset. The no-argument constructor
 * stores version 1.1.0 before any setter runs. Each setter adds its column and writes its value,
 * appending a row only when none exists. Getters return an empty string for a null dataset or a
 * null or empty cell, while getVersion falls back to 1.1.0.
 */
package com.wellebex.armo.sdk.common.busi.request;

import com.wellebex.armo.sdk.common.busi.trade.BizMessage;

public class StockFlowRequest extends BizMessage { //股票流水请求 

	/**
	 * Equal to the literal used by both constructors; all three must change together.
	 */
	public final static int functionId = 819212;



	/**
	 * Decodes received bytes and then sets the function id to 819212, without seeding the version.
	 */
	public StockFlowRequest(byte[] aData)
	{
		super(aData);
		setFunctionId(819212);
	}

	/**
	 * 请求：股票流水
	 */
	public StockFlowRequest()
	{
		super(819212);
		// getVersion sees no stored version and yields 1.1.0, and setVersion writes it, so a new
		// request always starts with that version when the dataset exists.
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

	//end_date:结束日期 ,
	public void setEndDate(String aEndDate) {
		if (dataset != null)
		{
			this.dataset.addColumn("end_date");
			if (this.dataset.getRowCount() == 0)
			{
				// A row is appended only for the first write into an empty dataset; later setters
				// update the existing row.
				this.dataset.appendRow();
			}
			// The end date is stored as given, with no format check and no comparison against
			// start_date.
			this.dataset.updateValue("end_date", aEndDate);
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

	//position_str:定位串 ,
	public void setPositionStr(String aPositionStr) {
		if (dataset != null)
		{
			this.dataset.addColumn("position_str");
			if (this.dataset.getRowCount() == 0)
			{
				this.dataset.appendRow();
			}
			// setPositionStr and getPositionStr use the same position_str column.
			this.dataset.updateValue("position_str", aPositionStr);
		}
	}

	//request_num:请求个数 ,
	public void setRequestNum(String aRequestNum) {
		if (dataset != null)
		{
			this.dataset.addColumn("request_num");
			if (this.dataset.getRowCount() == 0)
			{
				this.dataset.appendRow();
			}
			// The count is kept as a string and is not parsed or bounded in this class.
			this.dataset.updateValue("request_num", aRequestNum);
		}
	}

	//start_date:开始日期 ,
	public void setStartDate(String aStartDate) {
		if (dataset != null)
		{
			this.dataset.addColumn("start_date");
			if (this.dataset.getRowCount() == 0)
			{
				this.dataset.appendRow();
			}
			// The start date is stored verbatim, like the end date, with no validation here.
			this.dataset.updateValue("start_date", aStartDate);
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
	* 发生数量:
	*/

	public String getOccurAmount()
	{
		if(dataset == null)
		{
			return "" ;
		}
		else 
		{
			if("String".equals("String")){
				String str = dataset.getString("occur_amount");
				// occur_amount is returned as the stored string without interpreting its value;
				// null or empty gives "".
				if(str == null || str.length() <= 0){
					return "";
				}
			}
			return dataset.getString("occur_amount");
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
				String str = dataset.getString("position_str");
				if(str == null || str.length() <= 0){
					return "";
				}
			}
			return dataset.getString("position_str");
		}
	}


	/**
	* 流水号:
	*/

	public String getSerialNo()
	{
		if(dataset == null)
		{
			return "" ;
		}
		else 
		{
			if("String".equals("String")){
				String str = dataset.getString("serial_no");
				if(str == null || str.length() <= 0){
					return "";
				}
			}
			return dataset.getString("serial_no");
		}
	}


	/**
	* 起始号码:
	*/

	public String getStartNo()
	{
		if(dataset == null)
		{
			return "" ;
		}
		else 
		{
			if("String".equals("String")){
				String str = dataset.getString("start_no");
				if(str == null || str.length() <= 0){
					return "";
				}
			}
			// start_no follows the same rule: a null dataset or a missing or empty cell returns
			// "".
			return dataset.getString("start_no");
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
					// For example, a version cell holding an empty string returns 1.1.0, not "".
					return "1.1.0";
				}
			}
			return dataset.getString("version");
		}
	}

}
