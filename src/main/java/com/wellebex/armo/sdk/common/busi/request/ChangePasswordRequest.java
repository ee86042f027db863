/*
 * Builds the change-password message under function id 819218 by writing string fields into the
 * inherited dataset and reading back its version. The no-argument constructor seeds the version
 * column. After that, each setter adds its column and writes its value, creating the dataset's
 * first row if none exists yet. Every setter and getVersion check the dataset for null first, so
 * with no dataset the writes are dropped and the version reads as the default.
 */
package com.wellebex.armo.sdk.common.busi.request;

import com.wellebex.armo.sdk.common.busi.trade.BizMessage;

public class ChangePasswordRequest extends BizMessage { //修改密码请求 

	/**
	 * The same number is passed as a literal by both constructors, so changing it means changing
	 * all three places.
	 */
	public final static int functionId = 819218;



	public ChangePasswordRequest(byte[] aData)
	{
		// Wraps received bytes and then forces the function id. Unlike the no-argument
		// constructor, it does not seed the version, so the version comes from the data or the
		// default.
		super(aData);
		setFunctionId(819218);
	}

	/**
	 * 请求：修改密码
	 */
	public ChangePasswordRequest()
	{
		super(819218);
		// getVersion finds no version yet and yields 1.1.0, so this write stores that default in
		// the dataset, creating the version column and the first row.
		this.setVersion(this.getVersion());
	}

	//cert_id:证书id ,
	public void setCertId(String aCertId) {
		if (dataset != null)
		{
			this.dataset.addColumn("cert_id");
			// appendRow runs only when the dataset has no rows, so repeated setter calls write
			// into the existing row instead of adding new ones.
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

	//new_password:新密码 ,
	public void setNewPassword(String aNewPassword) {
		if (dataset != null)
		{
			this.dataset.addColumn("new_password");
			if (this.dataset.getRowCount() == 0)
			{
				this.dataset.appendRow();
			}
			this.dataset.updateValue("new_password", aNewPassword);
		}
	}

	//old_password:旧密码 ,
	public void setOldPassword(String aOldPassword) {
		if (dataset != null)
		{
			this.dataset.addColumn("old_password");
			if (this.dataset.getRowCount() == 0)
			{
				this.dataset.appendRow();
			}
			this.dataset.updateValue("old_password", aOldPassword);
		}
	}

	//password_type:密码类型 ,
	public void setPasswordType(String aPasswordType) {
		if (dataset != null)
		{
			this.dataset.addColumn("password_type");
			if (this.dataset.getRowCount() == 0)
			{
				this.dataset.appendRow();
			}
			this.dataset.updateValue("password_type", aPasswordType);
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
				// A missing or empty version yields the default 1.1.0; for example, a dataset
				// whose version cell is empty returns 1.1.0 rather than an empty string.
				if(str == null || str.length() <= 0){
					return "1.1.0";
				}
			}
			return dataset.getString("version");
		}
	}

}
