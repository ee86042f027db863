/*
 * Builds and reads the dataset for function 819211. Its setters write the session, institution,
 * locator string and requested row count into one shared row of the message's dataset, and the
 * first setter on an empty dataset creates that row. Its getters read trade result columns such as
 * business numbers, amounts, prices, times, stock details, entrust side and status. Each getter
 * returns an empty string when the dataset is null or the value is missing or empty. Getters and
 * setters use the same dataset, so a decoded buffer or an earlier setter call supplies what the
 * getters return.
 */
package com.wellebex.armo.sdk.common.busi.request;

import com.wellebex.armo.sdk.common.busi.trade.BizMessage;

/** 功能代码：819211
 */
public class PositionQuery2 extends BizMessage {

	/** 功能号 */
	public  final static int functionId = 819211;

	/**
	 * Decodes the buffer through the base class so the getters can read its columns, then sets the
	 * function code to 819211.
	 */
	public PositionQuery2(byte[] buffer) {
		super(buffer);
		this.setFunctionId(functionId);
	}
	
	/** 构造函数，并写入默认版本号 */
	public PositionQuery2() {
		super(functionId);
		// Ensures a new request carries a version: 1.1.0 when none is stored, written into a row
		// appended on the empty dataset.
		setVersion(getVersion());
	}

	/** 
	* 设置 cert_id 
	* @param certId  cert_id
	*/
	public void setCertId(String certId) {
		if (this.dataset != null) {
			this.dataset.addColumn("cert_id");
			if (this.dataset.getRowCount() == 0) {
				// Appending only when the count is zero means all setters fill a single row.
				// Setting position_str and then request_num still yields one row.
				this.dataset.appendRow();
			}
			this.dataset.updateString("cert_id", certId);
		}
	}

	/**
	 * 获取  业务流水号
	 * @return 业务流水号，为空时返回空串
	 */
	public String getBusinessNo() {
	    if (this.dataset == null) {
	        return "";
	    }
	    // The guard is always true, so a null and an empty business_no both come back as an empty
	    // string.
	    if ("String".equals("String")){
	    	String strTemp = this.dataset.getString("business_no");
	    	if (strTemp == null) return "";
	    	if (strTemp.length() <= 0){
	    		return "";
	    	}
	    }
	    return this.dataset.getString("business_no");
	}

	/**
	 * 获取  成交数量
	 * @return 成交数量，为空时返回空串
	 */
	public String getBusinessAmount() {
	    if (this.dataset == null) {
	        return "";
	    }
	    if ("String".equals("String")){
	    	String strTemp = this.dataset.getString("business_amount");
	    	if (strTemp == null) return "";
	    	if (strTemp.length() <= 0){
	    		return "";
	    	}
	    }
	    // Returned as text without parsing; a missing amount gives an empty string, not zero, so
	    // callers converting to a number must handle that case.
	    return this.dataset.getString("business_amount");
	}

	/**
	 * 获取  成交价格
	 * @return 成交价格，为空时返回空串
	 */
	public String getBusinessPrice() {
	    if (this.dataset == null) {
	        return "";
	    }
	    if ("String".equals("String")){
	    	String strTemp = this.dataset.getString("business_price");
	    	if (strTemp == null) return "";
	    	if (strTemp.length() <= 0){
	    		return "";
	    	}
	    }
	    // Like business_amount, the price is returned as the raw column string, and an empty value
	    // gives an empty string.
	    return this.dataset.getString("business_price");
	}

	/**
	 * 获取  成交时间
	 * @return 成交时间，为空时返回空串
	 */
	public String getBusinessTime() {
	    if (this.dataset == null) {
	        return "";
	    }
	    if ("String".equals("String")){
	    	String strTemp = this.dataset.getString("business_time");
	    	if (strTemp == null) return "";
	    	if (strTemp.length() <= 0){
	    		return "";
	    	}
	    }
	    // The time is returned exactly as stored, with no parsing or reformatting.
	    return this.dataset.getString("business_time");
	}

	/**
	 * 获取  发生金额
	 * @return 发生金额，为空时返回空串
	 */
	public String getBusinessBalance() {
	    if (this.dataset == null) {
	        return "";
	    }
	    if ("String".equals("String")){
	    	String strTemp = this.dataset.getString("business_balance");
	    	if (strTemp == null) return "";
	    	if (strTemp.length() <= 0){
	    		return "";
	    	}
	    }
	    return this.dataset.getString("business_balance");
	}

	/**
	 * 获取  股票账户
	 * @return 股票账户，为空时返回空串
	 */
	public String getStockAccount() {
	    if (this.dataset == null) {
	        return "";
	    }
	    if ("String".equals("String")){
	    	String strTemp = this.dataset.getString("stock_account");
	    	if (strTemp == null) return "";
	    	if (strTemp.length() <= 0){
	    		return "";
	    	}
	    }
	    // This reads the stock_account column from the dataset; this class has no setter for that
	    // column.
	    return this.dataset.getString("stock_account");
	}

	/**
	 * 获取  证券市场
	 * @return 证券市场，为空时返回空串
	 */
	public String getExchangeType() {
	    if (this.dataset == null) {
	        return "";
	    }
	    if ("String".equals("String")){
	    	String strTemp = this.dataset.getString("exchange_type");
	    	if (strTemp == null) return "";
	    	if (strTemp.length() <= 0){
	    		return "";
	    	}
	    }
	    return this.dataset.getString("exchange_type");
	}

	/**
	 * 获取  股票名称
	 * @return 股票名称，为空时返回空串
	 */
	public String getStockName() {
	    if (this.dataset == null) {
	        return "";
	    }
	    if ("String".equals("String")){
	    	String strTemp = this.dataset.getString("stock_name");
	    	if (strTemp == null) return "";
	    	if (strTemp.length() <= 0){
	    		return "";
	    	}
	    }
	    return this.dataset.getString("stock_name");
	}

	/**
	 * 获取  股票代码
	 * @return 股票代码，为空时返回空串
	 */
	public String getStockCode() {
	    if (this.dataset == null) {
	        return "";
	    }
	    if ("String".equals("String")){
	    	String strTemp = this.dataset.getString("stock_code");
	    	if (strTemp == null) return "";
	    	if (strTemp.length() <= 0){
	    		return "";
	    	}
	    }
	    return this.dataset.getString("stock_code");
	}

	/**
	 * 获取  买卖方向
	 * @return 买卖方向，为空时返回空串
	 */
	public String getEntrustBs() {
	    if (this.dataset == null) {
	        return "";
	    }
	    if ("String".equals("String")){
	    	String strTemp = this.dataset.getString("entrust_bs");
	    	if (strTemp == null) return "";
	    	if (strTemp.length() <= 0){
	    		return "";
	    	}
	    }
	    // Returns the raw entrust_bs code string; no mapping is applied here.
	    return this.dataset.getString("entrust_bs");
	}

	/**
	 * 获取  委托编号
	 * @return 委托编号，为空时返回空串
	 */
	public String getEntrustNo() {
	    if (this.dataset == null) {
	        return "";
	    }
	    if ("String".equals("String")){
	    	String strTemp = this.dataset.getString("entrust_no");
	    	if (strTemp == null) return "";
	    	if (strTemp.length() <= 0){
	    		return "";
	    	}
	    }
	    return this.dataset.getString("entrust_no");
	}

	/**
	 * 获取  real_status
	 * @return real_status，为空时返回空串
	 */
	public String getRealStatus() {
	    if (this.dataset == null) {
	        return "";
	    }
	    if ("String".equals("String")){
	    	String strTemp = this.dataset.getString("real_status");
	    	if (strTemp == null) return "";
	    	if (strTemp.length() <= 0){
	    		return "";
	    	}
	    }
	    // real_status is returned as stored, or as an empty string when absent.
	    return this.dataset.getString("real_status");
	}

	/**
	 * 获取  定位串
	 * @return 定位串，为空时返回空串
	 */
	public String getPositionStr() {
	    if (this.dataset == null) {
	        return "";
	    }
	    if ("String".equals("String")){
	    	String strTemp = this.dataset.getString("position_str");
	    	if (strTemp == null) return "";
	    	if (strTemp.length() <= 0){
	    		return "";
	    	}
	    }
	    // Reads the same position_str column that setPositionStr writes, so on a request built
	    // here it returns the value set, or an empty string before any set.
	    return this.dataset.getString("position_str");
	}

	/**
	 * 获取  real_type
	 * @return real_type，为空时返回空串
	 */
	public String getRealType() {
	    if (this.dataset == null) {
	        return "";
	    }
	    if ("String".equals("String")){
	    	String strTemp = this.dataset.getString("real_type");
	    	if (strTemp == null) return "";
	    	if (strTemp.length() <= 0){
	    		return "";
	    	}
	    }
	    // Returned as stored; this class neither maps nor checks real_type values.
	    return this.dataset.getString("real_type");
	}

	/**
	 * 获取  版本号
	 * @return 版本号，为空时返回默认值 1.1.0
	 */
	public String getVersion() {
	    if (this.dataset == null) {
	        return "1.1.0";
	    }
	    if ("String".equals("String")){
	    	String strTemp = this.dataset.getString("version");
	    	// Unlike the other getters here, a missing version falls back to 1.1.0 instead of an
	    	// empty string.
	    	if (strTemp == null) return "1.1.0";
	    	if (strTemp.length() <= 0){
	    		return "1.1.0";
	    	}
	    }
	    return this.dataset.getString("version");
	}

	/**
	 * 设置  版本号
	 * @param version  版本号
	 */
	public void setVersion(String version) {
	    if (this.dataset != null) {
		    this.dataset.addColumn("version");
		    if (this.dataset.getRowCount() == 0){
		        this.dataset.appendRow();
		    }
		    this.dataset.updateString("version", version);
		}
	}

	/**
	 * 设置  交易实例ID
	 * @param tradeSession  交易实例ID
	 */
	public void setTradeSession(String tradeSession) {
	    if (this.dataset != null) {
		    this.dataset.addColumn("trade_session");
		    if (this.dataset.getRowCount() == 0){
		        this.dataset.appendRow();
		    }
		    // As with every setter, a null dataset makes this call do nothing, with no error
		    // raised.
		    this.dataset.updateString("trade_session", tradeSession);
		}
	}

	/**
	 * 设置  机构代码
	 * @param instId  机构代码
	 */
	public void setInstId(String instId) {
	    if (this.dataset != null) {
		    this.dataset.addColumn("inst_id");
		    if (this.dataset.getRowCount() == 0){
		        this.dataset.appendRow();
		    }
		    this.dataset.updateString("inst_id", instId);
		}
	}

	/**
	 * 设置  定位串
	 * @param positionStr  定位串
	 */
	public void setPositionStr(String positionStr) {
	    if (this.dataset != null) {
		    this.dataset.addColumn("position_str");
		    if (this.dataset.getRowCount() == 0){
		        this.dataset.appendRow();
		    }
		    // Overwrites any earlier position_str in the single row, which the getter then
		    // returns.
		    this.dataset.updateString("position_str", positionStr);
		}
	}

	/**
	 * 设置  请求条数
	 * @param requestNum  请求条数
	 */
	public void setRequestNum(String requestNum) {
	    if (this.dataset != null) {
		    this.dataset.addColumn("request_num");
		    if (this.dataset.getRowCount() == 0){
		        this.dataset.appendRow();
		    }
		    // The count is passed as a string and stored unvalidated; for example, "20" is stored
		    // as the text "20", and a non-numeric value is not rejected here.
		    this.dataset.updateString("request_num", requestNum);
		}
	}
}
