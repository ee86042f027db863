/*
 * Builds a request message whose cert_id, exchange_type, inst_id, position_str, request_num,
 * stock_account, stock_code, trade_session and version fields are written as string columns of the
 * inherited dataset, and reads holding columns such as cost_price, current_amount, enable_amount
 * and market_value back as strings. Setters add their column and append a row only to an empty
 * dataset, so all fields share one row. Getters never return null: they give "" for a null dataset
 * or a null or empty value, and getVersion gives "1.1.0", which the no-argument constructor
 * stores.
 */
package com.wellebex.armo.sdk.common.busi.request;

import com.wellebex.armo.sdk.common.busi.trade.BizMessage;

public class PositionRequest extends BizMessage {
	/**
	 * Function id passed to the superclass by the no-argument constructor and reassigned after
	 * super(src) in the byte-array constructor.
	 */
	public static final int FUNCTION_ID = 819204;

	/** 传递byte数组构造对象 */
	public PositionRequest(byte[] src) {
		super(src);
		// Runs after the superclass has handled src, so FUNCTION_ID is the last id assigned.
		setFunctionId(FUNCTION_ID);
	}

	/** 构造输入对象 */
	public PositionRequest() {
		super(FUNCTION_ID);
		// getVersion yields "1.1.0" while no non-empty version is stored, and setVersion writes
		// that into a version column; with a null dataset getVersion still answers but nothing is
		// written.
		setVersion(this.getVersion());
	}

	/** 设置认证信息*/
	public void setCertId(String cert_id){
		// A null dataset makes this and every other setter a silent no-op.
		if (dataset != null ){
			dataset.addColumn("cert_id");
			// Only an empty dataset receives a new row; afterwards setters write without
			// appending, so fields set in any order share one row.
			if (dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			// The column must exist before this write, which is why addColumn comes first.
			dataset.updateString("cert_id",cert_id);
		}
	}

	/** 设置 交易类别*/
	public void setExchangeType(String exchange_type){
		if (dataset != null ){
			dataset.addColumn("exchange_type");
			if (dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			// exchange_type is also read by getExchangeType, so one column serves both methods.
			dataset.updateString("exchange_type",exchange_type);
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

	/** 设置 股票账号*/
	public void setStockAccount(String stock_account){
		if (dataset != null ){
			dataset.addColumn("stock_account");
			if (dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			// stock_account and stock_code are also read by their getters; like every field here
			// they are plain strings with no format check.
			dataset.updateString("stock_account",stock_account);
		}
	}

	/** 设置 证券代码*/
	public void setStockCode(String stock_code){
		if (dataset != null ){
			dataset.addColumn("stock_code");
			if (dataset.getRowCount() == 0){
				dataset.appendRow();
			}
			dataset.updateString("stock_code",stock_code);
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
			// Called by the no-argument constructor with "1.1.0"; a later call stores the caller's
			// string in its place.
			dataset.updateString("version",version);
		}
	}

	/** 获取 成本价*/
	public String getCostPrice(){
		// Starts from "", returns it for a null dataset or a null or empty cost_price, and
		// otherwise returns the stored text; the getters below share this shape.
		java.lang.String retStr = "";
		if (dataset == null) {
			retStr = "";
		} 
		else 
		{
			// Two equal literals, so this branch always runs and the empty check is never skipped.
			if (("String").equals("String")){
				String temp = dataset.getString("cost_price");
				if (temp == null || temp.length() <= 0){
					return retStr;
				}
			}
			// Fetches the column again; the first read served only the empty check.
			retStr = dataset.getString("cost_price");
		}
		return retStr;
	}

	/** 获取 当前数量*/
	public String getCurrentAmount(){
		// current_amount and the other value columns, apart from exchange_type, position_str,
		// stock_account, stock_code and version, have no setter here, so they hold text only when
		// the dataset was filled by other means.
		java.lang.String retStr = "";
		if (dataset == null) {
			retStr = "";
		} 
		else 
		{
			if (("String").equals("String")){
				String temp = dataset.getString("current_amount");
				if (temp == null || temp.length() <= 0){
					return retStr;
				}
			}
			retStr = dataset.getString("current_amount");
		}
		return retStr;
	}

	/** 获取 可用数量*/
	public String getEnableAmount(){
		java.lang.String retStr = "";
		if (dataset == null) {
			retStr = "";
		} 
		else 
		{
			if (("String").equals("String")){
				String temp = dataset.getString("enable_amount");
				if (temp == null || temp.length() <= 0){
					return retStr;
				}
			}
			retStr = dataset.getString("enable_amount");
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

	/** 获取 盈亏金额*/
	public String getIncomeBalance(){
		java.lang.String retStr = "";
		if (dataset == null) {
			retStr = "";
		} 
		else 
		{
			if (("String").equals("String")){
				String temp = dataset.getString("income_balance");
				if (temp == null || temp.length() <= 0){
					return retStr;
				}
			}
			retStr = dataset.getString("income_balance");
		}
		return retStr;
	}

	/** 获取 最新价格*/
	public String getLastPrice(){
		java.lang.String retStr = "";
		if (dataset == null) {
			retStr = "";
		} 
		else 
		{
			if (("String").equals("String")){
				String temp = dataset.getString("last_price");
				if (temp == null || temp.length() <= 0){
					return retStr;
				}
			}
			retStr = dataset.getString("last_price");
		}
		return retStr;
	}

	/** 获取 当前市值*/
	public String getMarketValue(){
		java.lang.String retStr = "";
		if (dataset == null) {
			retStr = "";
		} 
		else 
		{
			if (("String").equals("String")){
				String temp = dataset.getString("market_value");
				if (temp == null || temp.length() <= 0){
					return retStr;
				}
			}
			retStr = dataset.getString("market_value");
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

	/** 获取 股票账号*/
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
		// "1.1.0" comes back for a null dataset or a null or empty value; any other stored version
		// is returned unchanged.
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
