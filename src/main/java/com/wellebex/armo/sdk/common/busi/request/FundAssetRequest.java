/*
 * Queries fund balances under function id 819203. Setters put the certificate, institution, money
 * type, session and version into the inherited dataset, and getters read the asset, current,
 * enable and fetch balances, plus money type, back from it. The no-argument constructor seeds
 * version 1.1.0 first. Each setter adds its column and writes its value, appending a row only when
 * the dataset is empty. Balances are returned as unparsed strings, and a null dataset or an empty
 * cell gives an empty string.
 */
package com.wellebex.armo.sdk.common.busi.request;

import com.wellebex.armo.sdk.common.busi.trade.BizMessage;

public class FundAssetRequest extends BizMessage { //资金资产请求 

	/**
	 * Must stay equal to the literal passed by both constructors.
	 */
	public final static int functionId = 819203;



	/**
	 * Builds from received bytes and forces the function id. The version is not seeded, so it
	 * comes from the data or the 1.1.0 default.
	 */
	public FundAssetRequest(byte[] aData)
	{
		super(aData);
		setFunctionId(819203);
	}

	/**
	 * 请求：资金资产
	 */
	public FundAssetRequest()
	{
		super(819203);
		// getVersion returns 1.1.0 on a fresh dataset, and setVersion stores it, so the version
		// cell exists before any other setter runs.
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

	//money_type:货币代码 ,
	public void setMoneyType(String aMoneyType) {
		if (dataset != null)
		{
			// money_type is written here and read by getMoneyType from the same column.
			this.dataset.addColumn("money_type");
			if (this.dataset.getRowCount() == 0)
			{
				// Appending only when there are no rows keeps repeated setter calls from adding
				// extra rows.
				this.dataset.appendRow();
			}
			this.dataset.updateValue("money_type", aMoneyType);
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
	* 资产总值:
	*/

	public String getAssetBalance()
	{
		if(dataset == null)
		{
			return "" ;
		}
		else 
		{
			if("String".equals("String")){
				String str = dataset.getString("asset_balance");
				// Returns the raw string with no numeric conversion; for example, an absent
				// asset_balance yields "" rather than zero.
				if(str == null || str.length() <= 0){
					return "";
				}
			}
			return dataset.getString("asset_balance");
		}
	}


	/**
	* 当前余额:
	*/

	public String getCurrentBalance()
	{
		if(dataset == null)
		{
			return "" ;
		}
		else 
		{
			if("String".equals("String")){
				String str = dataset.getString("current_balance");
				if(str == null || str.length() <= 0){
					return "";
				}
			}
			return dataset.getString("current_balance");
		}
	}


	/**
	* 可用资金:
	*/

	public String getEnableBalance()
	{
		if(dataset == null)
		{
			return "" ;
		}
		else 
		{
			if("String".equals("String")){
				String str = dataset.getString("enable_balance");
				if(str == null || str.length() <= 0){
					return "";
				}
			}
			return dataset.getString("enable_balance");
		}
	}


	/**
	* 可取资金:
	*/

	public String getFetchBalance()
	{
		if(dataset == null)
		{
			return "" ;
		}
		else 
		{
			if("String".equals("String")){
				String str = dataset.getString("fetch_balance");
				if(str == null || str.length() <= 0){
					return "";
				}
			}
			return dataset.getString("fetch_balance");
		}
	}


	/**
	* 货币代码:
	*/

	public String getMoneyType()
	{
		if(dataset == null)
		{
			return "" ;
		}
		else 
		{
			if("String".equals("String")){
				String str = dataset.getString("money_type");
				if(str == null || str.length() <= 0){
					return "";
				}
			}
			return dataset.getString("money_type");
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
					// A missing or empty version reads as 1.1.0, unlike the balance getters, which
					// fall back to "".
					return "1.1.0";
				}
			}
			return dataset.getString("version");
		}
	}

}
