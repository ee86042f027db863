/*
 * Builds a request message whose cert_id, inst_id, login_level, trade_session and version fields
 * are written as string columns of the inherited dataset; each setter adds its column, appends a
 * row only to an empty dataset and writes there, and does nothing when dataset is null. The only
 * getter reads version, falling back to "1.1.0", which the no-argument constructor writes into a
 * new message.
 */
package com.wellebex.armo.sdk.common.busi.request;

import com.wellebex.armo.sdk.common.busi.trade.BizMessage;

public class SessionRequest extends BizMessage {
	public static final int FUNCTION_ID = 819201;

	/** 传递byte数组构造对象 */
	public SessionRequest(byte[] src) {
		super(src);
		setFunctionId(FUNCTION_ID);
	}

	/** 构造输入对象 */
	public SessionRequest() {
		super(FUNCTION_ID);
		// Stores "1.1.0" unless a non-empty version is already present; nothing is stored if
		// dataset is null.
		setVersion(this.getVersion());
	}

	/** 设置认证信息*/
	public void setCertId(String cert_id){
		if (dataset != null ){
			dataset.addColumn("cert_id");
			if (dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("cert_id",cert_id);
		}
	}

	/** 设置 机构代码*/
	public void setInstId(String inst_id){
		if (dataset != null ){
			dataset.addColumn("inst_id");
			if (dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("inst_id",inst_id);
		}
	}

	/** 设置 登录认证级别*/
	public void setLoginLevel(String login_level){
		if (dataset != null ){
			dataset.addColumn("login_level");
			if (dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("login_level",login_level);
		}
	}

	/** 设置 交易会话*/
	public void setTradeSession(String trade_session){
		if (dataset != null ){
			dataset.addColumn("trade_session");
			if (dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("trade_session",trade_session);
		}
	}

	/** 设置 版本号*/
	public void setVersion(String version){
		if (dataset != null ){
			dataset.addColumn("version");
			if (dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("version",version);
		}
	}

	/** 获取 版本号*/
	public String getVersion(){
		// "1.1.0" is returned for a null dataset or a null or empty value, otherwise the stored
		// text.
		java.lang.String retStr = "1.1.0";
		if (dataset == null) {
			retStr = "1.1.0";
		} 
		else 
		{
			if (("String").equals("String")){
				String temp = dataset.getString("version");
				if (temp == null || temp.length() <= 0){
					return retStr;
				}
			}
			retStr = dataset.getString("version");
		}
		return retStr;
	}
}
