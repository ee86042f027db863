/*
 * Builds one request message on top of BizMessage and reads values back from its inherited dataset
 * as strings. Each setter adds a named column, appends a row only when the dataset is empty, then
 * writes the value, so successive setters share that row. Each getter returns an empty string for
 * a null dataset or a null or empty value, while the version getter falls back to "1.1.0" instead.
 * The no-argument constructor relies on that fallback to write a version column into a new
 * message.
 */
package com.wellebex.armo.sdk.common.busi.request;

import com.wellebex.armo.sdk.common.busi.trade.BizMessage;

public class BusinessHistoryRequest extends BizMessage {
	/**
	 * Function id handed to the superclass by the no-argument constructor and assigned again by
	 * the byte-array constructor.
	 */
	public static final int FUNCTION_ID = 819220;

	/** 传递byte数组构造对象 */
	public BusinessHistoryRequest(byte[] src) {
		super(src);
		// Runs after the superclass has handled src, so FUNCTION_ID is the last function id
		// assigned during construction.
		setFunctionId(FUNCTION_ID);
	}

	/** 构造输入对象 */
	public BusinessHistoryRequest() {
		super(FUNCTION_ID);
		// Round-trips the version: with no non-empty version stored yet, getVersion yields "1.1.0"
		// and setVersion writes "1.1.0" into a version column. If dataset is null, getVersion
		// still returns "1.1.0" but setVersion stores nothing.
		setVersion(this.getVersion());
	}

	/** 设置认证信息*/
	public void setCertId(String cert_id){
		// With a null dataset the setter does nothing and reports no error.
		if (dataset != null ){
			dataset.addColumn("cert_id");
			// A row is appended only to an empty dataset; once a row exists, later setters write
			// without adding rows, so several fields do not produce several rows.
			if (dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			// Stored as given with no format check; dates and counts are whatever text the caller
			// passes, for example "50" for request_num.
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
			// Also called by the no-argument constructor to store the default version; a later
			// call puts the caller's string in its place.
			dataset.updateString("version",version);
		}
	}

	/** 获取 成交金额*/
	public String getBusinessBalance(){
		// Every getter has this shape: start from "", keep it when dataset is null, otherwise read
		// the column and return it only when it is non-null and non-empty, so the result is never
		// null.
		java.lang.String retStr = "";
		if (dataset == null) {
			retStr = "";
		} 
		else 
		{
			// Compares two equal literals, so the empty check below runs on every call.
			if (("String").equals("String")){
				// Read once for the null or empty test and again below for the returned value.
				String temp = dataset.getString("business_balance");
				if (temp == null || temp.length() <= 0){
					return retStr;
				}
			}
			retStr = dataset.getString("business_balance");
		}
		return retStr;
	}

	/** 获取 成交编号*/
	public String getBusinessNo(){
		// Apart from getPositionStr and getVersion, the getters read columns that no setter in
		// this class writes, so they return text only when the dataset was filled by other means.
		java.lang.String retStr = "";
		if (dataset == null) {
			retStr = "";
		} 
		else 
		{
			if (("String").equals("String")){
				String temp = dataset.getString("business_no");
				if (temp == null || temp.length() <= 0){
					return retStr;
				}
			}
			retStr = dataset.getString("business_no");
		}
		return retStr;
	}

	/** 获取 成交价格*/
	public String getBusinessPrice(){
		java.lang.String retStr = "";
		if (dataset == null) {
			retStr = "";
		} 
		else 
		{
			if (("String").equals("String")){
				String temp = dataset.getString("business_price");
				if (temp == null || temp.length() <= 0){
					return retStr;
				}
			}
			retStr = dataset.getString("business_price");
		}
		return retStr;
	}

	/** 获取 成交时间*/
	public String getBusinessTime(){
		java.lang.String retStr = "";
		if (dataset == null) {
			retStr = "";
		} 
		else 
		{
			if (("String").equals("String")){
				String temp = dataset.getString("business_time");
				if (temp == null || temp.length() <= 0){
					return retStr;
				}
			}
			retStr = dataset.getString("business_time");
		}
		return retStr;
	}

	/** 获取 买卖标志*/
	public String getEntrustBs(){
		java.lang.String retStr = "";
		if (dataset == null) {
			retStr = "";
		} 
		else 
		{
			if (("String").equals("String")){
				String temp = dataset.getString("entrust_bs");
				if (temp == null || temp.length() <= 0){
					return retStr;
				}
			}
			retStr = dataset.getString("entrust_bs");
		}
		return retStr;
	}

	/** 获取 委托编号*/
	public String getEntrustNo(){
		java.lang.String retStr = "";
		if (dataset == null) {
			retStr = "";
		} 
		else 
		{
			if (("String").equals("String")){
				String temp = dataset.getString("entrust_no");
				if (temp == null || temp.length() <= 0){
					return retStr;
				}
			}
			retStr = dataset.getString("entrust_no");
		}
		return retStr;
	}

	/** 获取 交易类别*/
	public String getExchangeType(){
		java.lang.String retStr = "";
		if (dataset == null) {
			retStr = "";
		} 
		else 
		{
			if (("String").equals("String")){
				String temp = dataset.getString("exchange_type");
				if (temp == null || temp.length() <= 0){
					return retStr;
				}
			}
			retStr = dataset.getString("exchange_type");
		}
		return retStr;
	}

	/** 获取 发生日期*/
	public String getInitDate(){
		java.lang.String retStr = "";
		if (dataset == null) {
			retStr = "";
		} 
		else 
		{
			if (("String").equals("String")){
				String temp = dataset.getString("init_date");
				if (temp == null || temp.length() <= 0){
					return retStr;
				}
			}
			retStr = dataset.getString("init_date");
		}
		return retStr;
	}

	/** 获取 发生数量*/
	public String getOccurAmount(){
		java.lang.String retStr = "";
		if (dataset == null) {
			retStr = "";
		} 
		else 
		{
			if (("String").equals("String")){
				String temp = dataset.getString("occur_amount");
				if (temp == null || temp.length() <= 0){
					return retStr;
				}
			}
			retStr = dataset.getString("occur_amount");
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

	/** 获取 股东代码*/
	public String getStockAccount(){
		java.lang.String retStr = "";
		if (dataset == null) {
			retStr = "";
		} 
		else 
		{
			if (("String").equals("String")){
				String temp = dataset.getString("stock_account");
				if (temp == null || temp.length() <= 0){
					return retStr;
				}
			}
			retStr = dataset.getString("stock_account");
		}
		return retStr;
	}

	/** 获取 证券代码*/
	public String getStockCode(){
		java.lang.String retStr = "";
		if (dataset == null) {
			retStr = "";
		} 
		else 
		{
			if (("String").equals("String")){
				String temp = dataset.getString("stock_code");
				if (temp == null || temp.length() <= 0){
					return retStr;
				}
			}
			retStr = dataset.getString("stock_code");
		}
		return retStr;
	}

	/** 获取 证券名称*/
	public String getStockName(){
		java.lang.String retStr = "";
		if (dataset == null) {
			retStr = "";
		} 
		else 
		{
			if (("String").equals("String")){
				String temp = dataset.getString("stock_name");
				if (temp == null || temp.length() <= 0){
					return retStr;
				}
			}
			retStr = dataset.getString("stock_name");
		}
		return retStr;
	}

	/** 获取 版本号*/
	public String getVersion(){
		// The fallback here is "1.1.0" rather than "": a null dataset, a null value or an empty
		// string all give it, and any stored non-empty value is returned unchanged.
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
