/*
 * Wraps the request and reply for the stock position query identified by FUNCTION_ID16. Request
 * fields are written as string columns of the inherited dataset or as params through setParam. The
 * reply's position fields (account, code, name, amounts, prices, units) are read back by column
 * name as strings. Getters map a missing dataset or an empty value to "", except the version,
 * which defaults to "1.0.2".
 */
package com.wellebex.winner.packet.trade;

import com.wellebex.winner.packet.base.ResponsePacket;

public class StockPositionQuery extends ResponsePacket {
	/**
	 * 股份余额查询
	 */
	public static final int FUNCTION_ID16 = 667300;
	
	/**
	 * Building from received bytes sets the function id after the superclass has handled the
	 * buffer; no version is seeded on this path.
	 */
	public StockPositionQuery(byte[] buff) {
		super(buff);
		setFunctionId(FUNCTION_ID16); 
	}
	/**
	 * Writes the default version "1.0.2" into a fresh request by feeding getVersion's fallback to
	 * setVersion, so it takes effect only when a dataset exists.
	 */
	public StockPositionQuery(){
		super(FUNCTION_ID16); 
		setVersion(getVersion());
	}
	
	/**
	 * Ensures the column exists and that there is a row to update, then writes the value.
	 */
	public void setEntrustProp(String value){
		// A missing dataset makes every column setter a silent no-op.
		if (this.dataset != null) {
			this.dataset.addColumn("entrust_prop");
			// Because a row is added only when none exists, all setters write into the same single
			// row regardless of call order.
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("entrust_prop", value);
		}
	}
	
	public void setExchangeType(String value){
		if (this.dataset != null) {
			this.dataset.addColumn("exchange_type");
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("exchange_type", value);
		}
	}
	
	/**
	 * Here stock_account is a dataset column, whereas the fund balance packet sends the same name
	 * through setParam.
	 */
	public void setStockAccount(String value){
		if (this.dataset != null) {
			this.dataset.addColumn("stock_account");
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("stock_account", value);
		}
	}
	
	public void setStockCode(String value){
		if (this.dataset != null) {
			this.dataset.addColumn("stock_code");
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("stock_code", value);
		}
	}
	
	public void setUserToken(String value){
		if (this.dataset != null) {
			this.dataset.addColumn("user_token");
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("user_token", value);
		}
	}
	
	public void setVersion(String value){
		if (this.dataset != null) {
			this.dataset.addColumn("version");
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("version", value);
		}
	}
	
	/**
	 * 返回营业部
	 * @return String
	 *
	 */	
	public String getBranchNo() {
		// Each reply getter returns "" for a missing dataset or a null or zero-length value,
		// otherwise the raw column text.
		if (dataset == null) {
			return "";
		}
		// Always true, so the null and empty test always runs before the value is returned.
		if ("String".equals("String")) {
			String fieldValue = dataset.getString("branch_no");
			if (fieldValue == null|| fieldValue.length() <=0){
				return "";
			} 
		}
		// The return reads the column again instead of reusing the checked value.
		return dataset.getString("branch_no");
	}
	
	/**
	 * 返回买入数量单位
	 * @return String
	 *
	 */	
	public String getBuyUnit() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String fieldValue = dataset.getString("buy_unit");
			if (fieldValue == null|| fieldValue.length() <=0){
				return "";
			} 
		}
		return dataset.getString("buy_unit");
	}
	
	/**
	 * 返回成本价
	 * @return String
	 *
	 */	
	public String getCostPrice() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String fieldValue = dataset.getString("cost_price");
			if (fieldValue == null|| fieldValue.length() <=0){
				return "";
			} 
		}
		return dataset.getString("cost_price");
	}
	
	/**
	 * 返回跌停价
	 * @return String
	 *
	 */	
	public String getDownPrice() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String fieldValue = dataset.getString("down_price");
			if (fieldValue == null|| fieldValue.length() <=0){
				return "";
			} 
		}
		return dataset.getString("down_price");
	}
	
	/**
	 * 返回可用数量
	 * @return String
	 *
	 */	
	public String getEnableAmount() {
		// The amount comes back as text; any numeric use needs the caller to parse it, and "" must
		// be handled as no value.
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String fieldValue = dataset.getString("enable_amount");
			if (fieldValue == null|| fieldValue.length() <=0){
				return "";
			} 
		}
		return dataset.getString("enable_amount");
	}
	
	/**
	 * 返回可用金额
	 * @return String
	 *
	 */	
	public String getEnableBalance() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String fieldValue = dataset.getString("enable_balance");
			if (fieldValue == null|| fieldValue.length() <=0){
				return "";
			} 
		}
		return dataset.getString("enable_balance");
	}
	
	/**
	 * 返回交易市场名称
	 * @return String
	 *
	 */	
	public String getExchangeName() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String fieldValue = dataset.getString("exchange_name");
			if (fieldValue == null|| fieldValue.length() <=0){
				return "";
			} 
		}
		return dataset.getString("exchange_name");
	}
	
	/**
	 * 返回交易市场
	 * @return String
	 *
	 */	
	public String getExchangeType() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String fieldValue = dataset.getString("exchange_type");
			if (fieldValue == null|| fieldValue.length() <=0){
				return "";
			} 
		}
		return dataset.getString("exchange_type");
	}
	
	/**
	 * 返回可取金额
	 * @return String
	 *
	 */	
	public String getFetchBalance() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String fieldValue = dataset.getString("fetch_balance");
			if (fieldValue == null|| fieldValue.length() <=0){
				return "";
			} 
		}
		return dataset.getString("fetch_balance");
	}
	
	/**
	 * 返回资金账户
	 * @return String
	 *
	 */	
	public String getFundAccount() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String fieldValue = dataset.getString("fund_account");
			if (fieldValue == null|| fieldValue.length() <=0){
				return "";
			} 
		}
		return dataset.getString("fund_account");
	}
	
	/**
	 * 返回手标志
	 * @return String
	 *
	 */	
	public String getHandFlag() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String fieldValue = dataset.getString("hand_flag");
			if (fieldValue == null|| fieldValue.length() <=0){
				return "";
			} 
		}
		return dataset.getString("hand_flag");
	}
	
	/**
	 * 返回浮动盈亏
	 * @return String
	 *
	 */	
	public String getIncomeBalance() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String fieldValue = dataset.getString("income_balance");
			if (fieldValue == null|| fieldValue.length() <=0){
				return "";
			} 
		}
		return dataset.getString("income_balance");
	}
	
	/**
	 * 返回最新价
	 * @return String
	 *
	 */	
	public String getLastPrice() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String fieldValue = dataset.getString("last_price");
			if (fieldValue == null|| fieldValue.length() <=0){
				return "";
			} 
		}
		return dataset.getString("last_price");
	}
	
	/**
	 * 返回币种
	 * @return String
	 *
	 */	
	public String getMoneyType() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String fieldValue = dataset.getString("money_type");
			if (fieldValue == null|| fieldValue.length() <=0){
				return "";
			} 
		}
		return dataset.getString("money_type");
	}
	
	/**
	 * 返回卖出数量单位
	 * @return String
	 *
	 */	
	public String getSellUnit() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String fieldValue = dataset.getString("sell_unit");
			if (fieldValue == null|| fieldValue.length() <=0){
				return "";
			} 
		}
		return dataset.getString("sell_unit");
	}
	
	/**
	 * 返回股东帐号
	 * @return String
	 *
	 */	
	public String getStockAccount() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String fieldValue = dataset.getString("stock_account");
			if (fieldValue == null|| fieldValue.length() <=0){
				return "";
			} 
		}
		return dataset.getString("stock_account");
	}
	
	/**
	 * 返回证券代码
	 * @return String
	 *
	 */	
	public String getStockCode() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String fieldValue = dataset.getString("stock_code");
			if (fieldValue == null|| fieldValue.length() <=0){
				return "";
			} 
		}
		return dataset.getString("stock_code");
	}
	
	/**
	 * 返回证券名称
	 * @return String
	 *
	 */	
	public String getStockName() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String fieldValue = dataset.getString("stock_name");
			if (fieldValue == null|| fieldValue.length() <=0){
				return "";
			} 
		}
		return dataset.getString("stock_name");
	}
	
	/**
	 * 返回证券类别
	 * @return String
	 *
	 */	
	public String getStockType() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String fieldValue = dataset.getString("stock_type");
			if (fieldValue == null|| fieldValue.length() <=0){
				return "";
			} 
		}
		return dataset.getString("stock_type");
	}
	
	/**
	 * 返回涨停价
	 * @return String
	 *
	 */	
	public String getUpPrice() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String fieldValue = dataset.getString("up_price");
			if (fieldValue == null|| fieldValue.length() <=0){
				return "";
			} 
		}
		return dataset.getString("up_price");
	}
	
	/**
	 * 返回版本号
	 * @return String
	 *
	 */	
	public String getVersion() {
		// Returns "1.0.2" when there is no dataset or the version value is null or empty, matching
		// what the no-argument constructor seeds.
		if (dataset == null) {
			return "1.0.2";
		}
		if ("String".equals("String")) {
			String fieldValue = dataset.getString("version");
			if (fieldValue == null|| fieldValue.length() <=0){
				return "1.0.2";
			} 
		}
		return dataset.getString("version");
	}

	

	/**
	 * Stored through setParam, outside the dataset columns written by the setters above.
	 */
	public void setMarketCode(String value) {
		setParam("market_code", value);
	}

	/**
	 * Stores the value as the param named user_token, the same name setUserToken uses for its
	 * dataset column, but through setParam rather than the dataset.
	 */
	public void setTradeSession(String value) {
		setParam("user_token", value);
	}
}
