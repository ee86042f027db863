/*
 * Builds a request message that writes account_content, branch_no, password, terminal and operator
 * fields and others as string columns of the inherited dataset, and reads client_id, client_name,
 * fund_account, trade_session and version back. Every setter adds its column, appends a row only
 * to an empty dataset and then writes, so all fields land in one row. Getters return "" for a null
 * dataset or a null or empty value, except getVersion, whose fallback "1.1.0" the no-argument
 * constructor writes into a new message's dataset.
 */
package com.wellebex.armo.sdk.common.busi.request;

import com.wellebex.armo.sdk.common.busi.trade.BizMessage;

public class ClientLoginRequest extends BizMessage {
	/**
	 * Function id set on the superclass by the no-argument constructor and reassigned after
	 * super(src) in the byte-array constructor.
	 */
	public static final int FUNCTION_ID = 819200;

	/** 传递byte数组构造对象 */
	public ClientLoginRequest(byte[] src) {
		super(src);
		setFunctionId(FUNCTION_ID);
	}

	/** 构造输入对象 */
	public ClientLoginRequest() {
		super(FUNCTION_ID);
		// With no non-empty version stored yet, getVersion answers "1.1.0" and setVersion writes
		// it; a null dataset leaves nothing written.
		setVersion(this.getVersion());
	}

	/** 设置 账户内容*/
	public void setAccountContent(String account_content){
		// A null dataset turns this and every other setter into a no-op.
		if (dataset != null ){
			dataset.addColumn("account_content");
			// The row is appended only when none exists, so calling many setters does not add one
			// row per field.
			if (dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			// Written after the column is added, so updateString has a column named
			// account_content to target.
			dataset.updateString("account_content",account_content);
		}
	}

	/** 设置 验证产品类别*/
	public void setAuthProductType(String auth_product_type){
		if (dataset != null ){
			dataset.addColumn("auth_product_type");
			if (dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("auth_product_type",auth_product_type);
		}
	}

	/** 设置 分支机构*/
	public void setBranchNo(String branch_no){
		if (dataset != null ){
			dataset.addColumn("branch_no");
			if (dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("branch_no",branch_no);
		}
	}

	/** 设置 认证信息*/
	public void setCertId(String cert_id){
		if (dataset != null ){
			dataset.addColumn("cert_id");
			if (dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("cert_id",cert_id);
		}
	}

	/** 设置 客户号*/
	public void setCompId(String comp_id){
		if (dataset != null ){
			dataset.addColumn("comp_id");
			if (dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("comp_id",comp_id);
		}
	}

	/** 设置 设备IMEI码*/
	public void setImeiCode(String imei_code){
		if (dataset != null ){
			dataset.addColumn("imei_code");
			if (dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("imei_code",imei_code);
		}
	}

	/** 设置 登陆内容*/
	public void setInputContent(String input_content){
		if (dataset != null ){
			dataset.addColumn("input_content");
			if (dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("input_content",input_content);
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

	/** 设置 操作员*/
	public void setInstUserId(String inst_user_id){
		if (dataset != null ){
			dataset.addColumn("inst_user_id");
			if (dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("inst_user_id",inst_user_id);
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

	/** 设置 手机唯一标识*/
	public void setMobileUuid(String mobile_uuid){
		if (dataset != null ){
			dataset.addColumn("mobile_uuid");
			if (dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("mobile_uuid",mobile_uuid);
		}
	}

	/** 设置 操作站点*/
	public void setOpStation(String op_station){
		if (dataset != null ){
			dataset.addColumn("op_station");
			if (dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("op_station",op_station);
		}
	}

	/** 设置 登录密码*/
	public void setPassword(String password){
		if (dataset != null ){
			dataset.addColumn("password");
			if (dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			// The password goes into the dataset exactly as passed; this method applies no
			// transformation to it.
			dataset.updateString("password",password);
		}
	}

	/** 设置 安全信息*/
	public void setSafetyInfo(String safety_info){
		if (dataset != null ){
			dataset.addColumn("safety_info");
			if (dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("safety_info",safety_info);
		}
	}

	/** 设置 终端设备*/
	public void setTerminalDevice(String terminal_device){
		if (dataset != null ){
			dataset.addColumn("terminal_device");
			if (dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("terminal_device",terminal_device);
		}
	}

	/** 设置 终端操作系统*/
	public void setTerminalOs(String terminal_os){
		if (dataset != null ){
			dataset.addColumn("terminal_os");
			if (dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("terminal_os",terminal_os);
		}
	}

	/** 设置 终端平台*/
	public void setTerminalPlatform(String terminal_platform){
		if (dataset != null ){
			dataset.addColumn("terminal_platform");
			if (dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("terminal_platform",terminal_platform);
		}
	}

	/** 设置 交易会话*/
	public void setTradeSession(String trade_session){
		if (dataset != null ){
			dataset.addColumn("trade_session");
			if (dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			// The same trade_session column is read by getTradeSession, so a session set here can
			// also be read from this object.
			dataset.updateString("trade_session",trade_session);
		}
	}

	/** 设置 版本号*/
	public void setVersion(String version){
		// Called from the no-argument constructor with the default version; later calls put the
		// caller's string in its place.
		if (dataset != null ){
			dataset.addColumn("version");
			if (dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("version",version);
		}
	}

	/** 获取 客户号*/
	public String getClientId(){
		// Getters start from "" and return it for a null dataset or a null or empty column value,
		// so callers never receive null.
		java.lang.String retStr = "";
		if (dataset == null) {
			retStr = "";
		} 
		else 
		{
			// Both sides are the same literal, so this test is always true and the empty check
			// always runs.
			if (("String").equals("String")){
				String temp = dataset.getString("client_id");
				if (temp == null || temp.length() <= 0){
					return retStr;
				}
			}
			// The column is fetched a second time here; the first read only served the empty
			// check.
			retStr = dataset.getString("client_id");
		}
		return retStr;
	}

	/** 获取 客户名称*/
	public String getClientName(){
		// client_name, like client_id and fund_account, has no setter here, so it holds text only
		// if the dataset was filled by other means.
		java.lang.String retStr = "";
		if (dataset == null) {
			retStr = "";
		} 
		else 
		{
			if (("String").equals("String")){
				String temp = dataset.getString("client_name");
				if (temp == null || temp.length() <= 0){
					return retStr;
				}
			}
			retStr = dataset.getString("client_name");
		}
		return retStr;
	}

	/** 获取 资金账号*/
	public String getFundAccount(){
		java.lang.String retStr = "";
		if (dataset == null) {
			retStr = "";
		} 
		else 
		{
			if (("String").equals("String")){
				String temp = dataset.getString("fund_account");
				if (temp == null || temp.length() <= 0){
					return retStr;
				}
			}
			retStr = dataset.getString("fund_account");
		}
		return retStr;
	}

	/** 获取 交易会话*/
	public String getTradeSession(){
		java.lang.String retStr = "";
		if (dataset == null) {
			retStr = "";
		} 
		else 
		{
			if (("String").equals("String")){
				String temp = dataset.getString("trade_session");
				if (temp == null || temp.length() <= 0){
					return retStr;
				}
			}
			retStr = dataset.getString("trade_session");
		}
		return retStr;
	}

	/** 获取 版本号*/
	public String getVersion(){
		// "1.1.0" is returned when dataset is null or the version column holds null or ""; any
		// other stored value comes back unchanged.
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
