/*
 * Builds a request message whose start_date, end_date, request_num, position_str and session
 * fields are written as string columns of the inherited dataset, and reads columns such as
 * business_date, occur_balance, post_balance and serial_no back as strings. Setters append a row
 * only to an empty dataset, so all fields share one row; getters return "" for a null dataset or a
 * null or empty value, and the version getter falls back to "1.1.0".
 */
package com.wellebex.armo.sdk.common.busi.request;

import com.wellebex.armo.sdk.common.busi.trade.BizMessage;

public class FundFlowRequest extends BizMessage {
	/**
	 * Function id given to the superclass by the no-argument constructor and reassigned after
	 * super(src) in the byte-array constructor.
	 */
	public static final int FUNCTION_ID = 819221;

	/** 传递byte数组构造对象 */
	public FundFlowRequest(byte[] src) {
		super(src);
		setFunctionId(FUNCTION_ID);
	}

	/** 构造输入对象 */
	public FundFlowRequest() {
		super(FUNCTION_ID);
		// Writes back whatever getVersion yields, which is "1.1.0" until a non-empty version is
		// stored; with a null dataset nothing is written.
		setVersion(this.getVersion());
	}

	/** 设置认证信息*/
	public void setCertId(String cert_id){
		if (dataset != null ){
			dataset.addColumn("cert_id");
			// Appending only into an empty dataset keeps every field in one row, whichever setter
			// runs first.
			if (dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("cert_id",cert_id);
		}
	}

	/** 设置 结束日期*/
	public void setEndDate(String end_date){
		if (dataset != null ){
			dataset.addColumn("end_date");
			if (dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			// end_date and start_date are free text; neither their order nor a date format is
			// checked here.
			dataset.updateString("end_date",end_date);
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

	/** 设置 客户定位串*/
	public void setPositionStr(String position_str){
		if (dataset != null ){
			dataset.addColumn("position_str");
			if (dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("position_str",position_str);
		}
	}

	/** 设置 请求行数*/
	public void setRequestNum(String request_num){
		if (dataset != null ){
			dataset.addColumn("request_num");
			if (dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("request_num",request_num);
		}
	}

	/** 设置 起始日期*/
	public void setStartDate(String start_date){
		if (dataset != null ){
			dataset.addColumn("start_date");
			if (dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("start_date",start_date);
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
			// Called by the no-argument constructor with the default; a later call stores the
			// caller's string in its place.
			dataset.updateString("version",version);
		}
	}

	/** 获取 业务发生日期*/
	public String getBusinessDate(){
		// Returns "" for a null dataset or a null or empty business_date; the getters below follow
		// the same shape.
		java.lang.String retStr = "";
		if (dataset == null) {
			retStr = "";
		} 
		else 
		{
			// Always true, since both sides are the same literal, so the empty check runs on every
			// call.
			if (("String").equals("String")){
				String temp = dataset.getString("business_date");
				if (temp == null || temp.length() <= 0){
					return retStr;
				}
			}
			// Second read of the column; the first served only the empty check.
			retStr = dataset.getString("business_date");
		}
		return retStr;
	}

	/** 获取 完整业务名称*/
	public String getBusinessName(){
		// Of the getters, only getPositionStr and getVersion read columns a setter here writes;
		// the rest depend on the dataset being filled by other means.
		java.lang.String retStr = "";
		if (dataset == null) {
			retStr = "";
		} 
		else 
		{
			if (("String").equals("String")){
				String temp = dataset.getString("business_name");
				if (temp == null || temp.length() <= 0){
					return retStr;
				}
			}
			retStr = dataset.getString("business_name");
		}
		return retStr;
	}

	/** 获取 币种*/
	public String getMoneyType(){
		java.lang.String retStr = "";
		if (dataset == null) {
			retStr = "";
		} 
		else 
		{
			if (("String").equals("String")){
				String temp = dataset.getString("money_type");
				if (temp == null || temp.length() <= 0){
					return retStr;
				}
			}
			retStr = dataset.getString("money_type");
		}
		return retStr;
	}

	/** 获取 发生金额*/
	public String getOccurBalance(){
		java.lang.String retStr = "";
		if (dataset == null) {
			retStr = "";
		} 
		else 
		{
			if (("String").equals("String")){
				String temp = dataset.getString("occur_balance");
				if (temp == null || temp.length() <= 0){
					return retStr;
				}
			}
			retStr = dataset.getString("occur_balance");
		}
		return retStr;
	}

	/** 获取 客户定位串*/
	public String getPositionStr(){
		java.lang.String retStr = "";
		if (dataset == null) {
			retStr = "";
		} 
		else 
		{
			if (("String").equals("String")){
				String temp = dataset.getString("position_str");
				if (temp == null || temp.length() <= 0){
					return retStr;
				}
			}
			retStr = dataset.getString("position_str");
		}
		return retStr;
	}

	/** 获取 发生后余额*/
	public String getPostBalance(){
		java.lang.String retStr = "";
		if (dataset == null) {
			retStr = "";
		} 
		else 
		{
			if (("String").equals("String")){
				String temp = dataset.getString("post_balance");
				if (temp == null || temp.length() <= 0){
					return retStr;
				}
			}
			retStr = dataset.getString("post_balance");
		}
		return retStr;
	}

	/** 获取 流水号*/
	public String getSerialNo(){
		java.lang.String retStr = "";
		if (dataset == null) {
			retStr = "";
		} 
		else 
		{
			if (("String").equals("String")){
				String temp = dataset.getString("serial_no");
				if (temp == null || temp.length() <= 0){
					return retStr;
				}
			}
			retStr = dataset.getString("serial_no");
		}
		return retStr;
	}

	/** 获取 版本号*/
	public String getVersion(){
		// Falls back to "1.1.0", not "", when dataset is null or the value is null or empty.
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
