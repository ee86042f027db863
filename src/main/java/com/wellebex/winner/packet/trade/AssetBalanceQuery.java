/*
 * Wraps the request and reply for the fund balance query identified by FUNCTION_ID13, on top of
 * ResponsePacket. Request fields are written in two ways: as string columns of the inherited
 * dataset through the column setters, or as named params through setParam. Reply fields are read
 * back by column name from the same dataset. Each column setter and dataset getter first checks
 * that the dataset exists, so on a packet without one the setters do nothing and the getters
 * return a fixed default.
 */
package com.wellebex.winner.packet.trade;

import com.wellebex.winner.packet.base.ResponsePacket;

public class AssetBalanceQuery extends ResponsePacket {
	/**
	 * 资金余额获取
	 */
	public static final int FUNCTION_ID13 = 667905;
	
	/**
	 * Builds a packet from received bytes; the function id is set to FUNCTION_ID13 only after the
	 * superclass constructor has handled the buffer.
	 */
	public AssetBalanceQuery(byte[] buff) {
		super(buff);
		setFunctionId(FUNCTION_ID13); 
	}
	/**
	 * Builds an outgoing request for FUNCTION_ID13. Unlike the other query packets, it does not
	 * seed the version column, so a version is present only if setVersion is called.
	 */
	public AssetBalanceQuery(){
		super(FUNCTION_ID13); 
	}
	
	/**
	 * Every column setter takes the same three steps: make sure the column exists, add a row when
	 * the dataset has none so that updateString has a row to write into, then write the value. The
	 * setters below differ only in the column name.
	 */
	public void setBranchNo(String value){
		// With no dataset the value is dropped without any error, so the caller gets no sign that
		// the field was not set.
		if (this.dataset != null) {
			this.dataset.addColumn("branch_no");
			// A row is appended only when the count is zero, so later setter calls reuse the
			// existing row; for example, setBranchNo followed by setFundAccount leaves one row
			// holding both columns.
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("branch_no", value);
		}
	}
	
	public void setConfigBalanceStr(String value){
		if (this.dataset != null) {
			this.dataset.addColumn("config_balance_str");
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("config_balance_str", value);
		}
	}
	
	public void setEntrustWay(String value){
		if (this.dataset != null) {
			this.dataset.addColumn("entrust_way");
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("entrust_way", value);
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
	
	public void setFundAccount(String value){
		if (this.dataset != null) {
			this.dataset.addColumn("fund_account");
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("fund_account", value);
		}
	}
	
	public void setInitDate(String value){
		if (this.dataset != null) {
			this.dataset.addColumn("init_date");
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("init_date", value);
		}
	}
	
	public void setMoneyType(String value){
		if (this.dataset != null) {
			this.dataset.addColumn("money_type");
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("money_type", value);
		}
	}
	
	public void setOpBranchNo(String value){
		if (this.dataset != null) {
			this.dataset.addColumn("op_branch_no");
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("op_branch_no", value);
		}
	}
	
	public void setOpEntrustWay(String value){
		if (this.dataset != null) {
			this.dataset.addColumn("op_entrust_way");
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("op_entrust_way", value);
		}
	}
	
	public void setOpStation(String value){
		if (this.dataset != null) {
			this.dataset.addColumn("op_station");
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("op_station", value);
		}
	}
	
	/**
	 * The version is stored as a plain column like any other field, and nothing here checks its
	 * format.
	 */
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
	 * 返回总资产
	 * 
	 * @return String
	 */
	public String getAsset() {
		// Each getter below returns an empty string when there is no dataset. Otherwise it passes
		// through whatever getString yields for its column; unlike the getters in the sibling
		// query packets, an empty or missing value is not mapped to "".
		if (dataset == null) {
			return "";
		}
		return dataset.getString("asset");
	}
	/**
	 * 返回银行账号
	 * 
	 * @return String
	 */
	public String getBankAccount() {
		if (dataset == null) {
			return "";
		}
		return dataset.getString("bank_account");
	}
	/**
	 * 返回账面余额
	 * 
	 * @return String
	 */
	public String getBookBalance() {
		if (dataset == null) {
			return "";
		}
		return dataset.getString("book_balance");
	}
	/**
	 * 返回业务冻结资金
	 * 
	 * @return String
	 */
	public String getBusinessFrozenBalance() {
		if (dataset == null) {
			return "";
		}
		return dataset.getString("business_frozen_balance");
	}
	/**
	 * 返回出金差额
	 * 
	 * @return String
	 */
	public String getCashMinusBalance() {
		if (dataset == null) {
			return "";
		}
		return dataset.getString("cash_minus_balance");
	}
	/**
	 * 返回对账余额
	 * 
	 * @return String
	 */
	public String getCheckBalance() {
		if (dataset == null) {
			return "";
		}
		return dataset.getString("check_balance");
	}
	/**
	 * 返回总信用额度
	 * 
	 * @return String
	 */
	public String getCrdtTotalQuota() {
		if (dataset == null) {
			return "";
		}
		return dataset.getString("crdt_total_quota");
	}
	/**
	 * 返回已使用信用额度
	 * 
	 * @return String
	 */
	public String getCrdtUsedQuota() {
		if (dataset == null) {
			return "";
		}
		return dataset.getString("crdt_used_quota");
	}
	/**
	 * 返回赤字损失
	 * 
	 * @return String
	 */
	public String getDeficitMargin() {
		if (dataset == null) {
			return "";
		}
		return dataset.getString("deficit_margin");
	}
	/**
	 * 返回可用金额
	 * 
	 * @return String
	 */
	public String getEnableBalance() {
		if (dataset == null) {
			return "";
		}
		return dataset.getString("enable_balance");
	}
	/**
	 * 返回可取金额
	 * 
	 * @return String
	 */
	public String getFetchBalance() {
		if (dataset == null) {
			return "";
		}
		return dataset.getString("fetch_balance");
	}
	/**
	 * 返回T+1日可取金额
	 * 
	 * @return String
	 */
	public String getFetchBalanceT1() {
		if (dataset == null) {
			return "";
		}
		return dataset.getString("fetch_balance_t1");
	}
	/**
	 * 返回T+2日可取金额
	 * 
	 * @return String
	 */
	public String getFetchBalanceT2() {
		if (dataset == null) {
			return "";
		}
		return dataset.getString("fetch_balance_t2");
	}
	/**
	 * 返回总冻结金额
	 * 
	 * @return String
	 */
	public String getFrozenBalance() {
		if (dataset == null) {
			return "";
		}
		return dataset.getString("frozen_balance");
	}
	/**
	 * 返回质押市值
	 * 
	 * @return String
	 */
	public String getImpawnMarketValue() {
		if (dataset == null) {
			return "";
		}
		return dataset.getString("impawn_market_value");
	}
	/**
	 * 返回质押额度
	 * 
	 * @return String
	 */
	public String getImpawnQuota() {
		if (dataset == null) {
			return "";
		}
		return dataset.getString("impawn_quota");
	}
	/**
	 * 返回利息
	 * 
	 * @return String
	 */
	public String getInterest() {
		if (dataset == null) {
			return "";
		}
		return dataset.getString("interest");
	}
	/**
	 * 返回新股申购冻结
	 * 
	 * @return String
	 */
	public String getIpoBalance() {
		if (dataset == null) {
			return "";
		}
		return dataset.getString("ipo_balance");
	}
	/**
	 * 返回总市值
	 * 
	 * @return String
	 */
	public String getMarketValue() {
		if (dataset == null) {
			return "";
		}
		return dataset.getString("market_value");
	}
	/**
	 * 返回货币类型
	 * 
	 * @return String
	 */
	public String getMoneyType() {
		if (dataset == null) {
			return "";
		}
		return dataset.getString("money_type");
	}
	/**
	 * 返回净资产
	 * 
	 * @return String
	 */
	public String getNetValue() {
		if (dataset == null) {
			return "";
		}
		return dataset.getString("net_value");
	}
	/**
	 * 返回透支罚息
	 * 
	 * @return String
	 */
	public String getPreFine() {
		if (dataset == null) {
			return "";
		}
		return dataset.getString("pre_fine");
	}
	/**
	 * 返回透支息金
	 * 
	 * @return String
	 */
	public String getPreInterest() {
		if (dataset == null) {
			return "";
		}
		return dataset.getString("pre_interest");
	}
	/**
	 * 返回人工台账委托待买结存
	 * 
	 * @return String
	 */
	public String getRealBuyBalance() {
		if (dataset == null) {
			return "";
		}
		return dataset.getString("real_buy_balance");
	}
	/**
	 * 返回人工台账委托待卖结存
	 * 
	 * @return String
	 */
	public String getRealSellBalance() {
		if (dataset == null) {
			return "";
		}
		return dataset.getString("real_sell_balance");
	}
	/**
	 * 返回结算日清算资金
	 * 
	 * @return String
	 */
	public String getSettdayBalance() {
		if (dataset == null) {
			return "";
		}
		return dataset.getString("settday_balance");
	}
	/**
	 * 返回T+1日清算资金
	 * 
	 * @return String
	 */
	public String getSettdayBalanceT1() {
		if (dataset == null) {
			return "";
		}
		return dataset.getString("settday_balance_t1");
	}
	/**
	 * 返回可转金额
	 * 
	 * @return String
	 */
	public String getTransferableBalance() {
		if (dataset == null) {
			return "";
		}
		return dataset.getString("transferable_balance");
	}
	/**
	 * 返回委托买入未成结存
	 * 
	 * @return String
	 */
	public String getUncomeBuyBalance() {
		if (dataset == null) {
			return "";
		}
		return dataset.getString("uncome_buy_balance");
	}
	/**
	 * 返回委托卖出未成结存
	 * 
	 * @return String
	 */
	public String getUncomeSellBalance() {
		if (dataset == null) {
			return "";
		}
		return dataset.getString("uncome_sell_balance");
	}
	/**
	 * 返回可解冻冻结资金
	 * 
	 * @return String
	 */
	public String getUnfrozenBalance() {
		if (dataset == null) {
			return "";
		}
		return dataset.getString("unfrozen_balance");
	}
	/**
	 * 返回已使用质押额度
	 * 
	 * @return String
	 */
	public String getUsedImpawnQuota() {
		if (dataset == null) {
			return "";
		}
		return dataset.getString("used_impawn_quota");
	}
	
	/**
	 * 返回版本号
	 * @return String
	 *
	 */	
	public String getVersion() {
		// Falls back to "1.0.2" only when the dataset is missing. With a dataset present, an
		// absent version column yields whatever getString returns for it.
		if (dataset == null) {
			return "1.0.2";
		}
		return dataset.getString("version");
	}

	

	/**
	 * These four setters go through the inherited setParam instead of the dataset columns, so the
	 * dataset null check used by the column setters above does not apply to them.
	 */
	public void setClientId(String value) {
		setParam("client_id", value);
	}

	public void setPassword(String value) {
		setParam("password", value);
	}

	public void setPasswordType(String value) {
		setParam("password_type", value);
	}

	public void setStockAccount(String value) {
		setParam("stock_account", value);
	}

	/**
	 * Reads asset_balance through the inherited getString rather than from the dataset, so there
	 * is no local null guard and the result for a missing value depends on the superclass.
	 */
	public String getAssetBalance() {
		return getString("asset_balance");
	}

}
