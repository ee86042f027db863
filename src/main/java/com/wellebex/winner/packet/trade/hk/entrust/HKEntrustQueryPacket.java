/*
 * Fills and reads a single-row dataset for function id 667406. Setters such as stock code, stock
 * account, exchange type, position string, query direction, request number, query type and user
 * token each add a column and write a string into one row, creating the row on the first write.
 * Roughly forty getters read columns such as "entrust_no", "business_price" and "stock_name". Each
 * getter returns "" when the dataset is null or the value is null or empty. The no-argument
 * constructor stores the default version "1.0.2". Several column names, among them
 * "exchange_type", "fund_account", "position_str", "stock_code" and "stock_account", have both a
 * setter and a getter on the same dataset.
 */
package com.wellebex.winner.packet.trade.hk.entrust;

import com.wellebex.winner.packet.base.ResponsePacket;

public class HKEntrustQueryPacket extends ResponsePacket{
	public static final int	FUNCTION_ID9	= 667406;

	public HKEntrustQueryPacket(byte data[]){
		// The function id is assigned after the base constructor has finished with the received
		// bytes.
		super(data);
		setFunctionId(FUNCTION_ID9);
	}

	public HKEntrustQueryPacket(){
		super(FUNCTION_ID9);
		// getVersion returns "1.0.2" while no version is stored, and setVersion writes it, so a
		// fresh packet starts with that version; with a null dataset nothing is written.
		setVersion(getVersion());
	}

	public void setExchangeType(String s){
		// Every setter here is a no-op when dataset is null, so values are lost silently rather
		// than raising an error.
		if (dataset != null){
			dataset.addColumn("exchange_type");
			// Appending only when the row count is zero keeps one row however many setters are
			// called.
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("exchange_type", s);
		}
	}

	public void setPositionStr(String s){
		// Writes the same "position_str" column that getPositionStr reads, so on a packet built
		// with this setter the getter returns the value just set.
		if (dataset != null){
			dataset.addColumn("position_str");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("position_str", s);
		}
	}

	public void setQueryDirection(String s){
		// The value is stored as given; no check limits which strings are accepted.
		if (dataset != null){
			dataset.addColumn("query_direction");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("query_direction", s);
		}
	}

	public void setRequestNum(String s){
		// The count goes in as a string, not a number, and is written unchecked.
		if (dataset != null){
			dataset.addColumn("request_num");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("request_num", s);
		}
	}

	public void setStockAccount(String s){
		// Shares the "stock_account" column with getStockAccount.
		if (dataset != null){
			dataset.addColumn("stock_account");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("stock_account", s);
		}
	}

	public void setStockCode(String s){
		if (dataset != null){
			dataset.addColumn("stock_code");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("stock_code", s);
		}
	}

	public void setUserToken(String s){
		// Adds a "user_token" column; no getter for that column appears in this class.
		if (dataset != null){
			dataset.addColumn("user_token");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("user_token", s);
		}
	}

	public void setVersion(String s){
		if (dataset != null){
			dataset.addColumn("version");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("version", s);
		}
	}

	public String getBatchNo(){
		// Shared getter pattern: a null dataset gives "", a null or empty value gives "", and any
		// other value is fetched again and returned as stored; example "B01" returns "B01".
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("batch_no");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("batch_no");
	}

	public String getBoardId(){
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("board_id");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("board_id");
	}

	public String getBranchNo(){
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("branch_no");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("branch_no");
	}

	public String getBusinessAmount(){
		// Amounts, balances and prices come back as raw strings; callers must parse them, and ""
		// means the value was absent, not zero.
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("business_amount");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("business_amount");
	}

	public String getBusinessBalance(){
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("business_balance");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("business_balance");
	}

	public String getBusinessPrice(){
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("business_price");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("business_price");
	}

	public String getBusinessTime(){
		// Times and dates are likewise returned as stored strings with no formatting applied.
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("business_time");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("business_time");
	}

	public String getClientId(){
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("client_id");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("client_id");
	}

	public String getCurrDate(){
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("curr_date");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("curr_date");
	}

	public String getCurrTime(){
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("curr_time");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("curr_time");
	}

	public String getEntrustAmount(){
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("entrust_amount");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("entrust_amount");
	}

	public String getEntrustBs(){
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("entrust_bs");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("entrust_bs");
	}

	public String getEntrustNo(){
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("entrust_no");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("entrust_no");
	}

	public String getEntrustNoOld(){
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("entrust_no_old");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("entrust_no_old");
	}

	public String getEntrustNoPrev(){
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("entrust_no_prev");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("entrust_no_prev");
	}

	public String getEntrustPrice(){
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("entrust_price");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("entrust_price");
	}

	public String getEntrustProp(){
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("entrust_prop");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("entrust_prop");
	}

	public String getEntrustSrc(){
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("entrust_src");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("entrust_src");
	}

	public String getEntrustStatus(){
		// A missing status yields "", so callers comparing against status codes need to treat ""
		// as unknown.
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("entrust_status");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("entrust_status");
	}

	public String getEntrustTime(){
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("entrust_time");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("entrust_time");
	}

	public String getExchangeType(){
		// Reads the "exchange_type" column that setExchangeType writes, so on a packet built as a
		// request this returns the request's own value.
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("exchange_type");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("exchange_type");
	}

	public String getFundAccount(){
		// Shares the "fund_account" column with setFundAccount later in the class.
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("fund_account");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("fund_account");
	}

	public String getHedgingType(){
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("hedging_type");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("hedging_type");
	}

	public String getInitDate(){
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("init_date");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("init_date");
	}

	public String getMoneyType(){
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("money_type");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("money_type");
	}

	public String getPositionStr(){
		// Returns "" for an absent value, which cannot be told apart from a stored empty string.
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("position_str");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("position_str");
	}

	public String getReplayFlag(){
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("replay_flag");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("replay_flag");
	}

	public String getReplayTime(){
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("replay_time");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("replay_time");
	}

	public String getReportTime(){
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("report_time");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("report_time");
	}

	public String getSeatNo(){
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("seat_no");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("seat_no");
	}

	public String getShortsellFlag(){
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("shortsell_flag");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("shortsell_flag");
	}

	public String getStockAccount(){
		// Reads the column written by setStockAccount, with the same "" fallback for null or
		// empty.
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("stock_account");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("stock_account");
	}

	public String getStockCode(){
		// Shares "stock_code" with setStockCode; reading it back after setting returns the set
		// value.
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("stock_code");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("stock_code");
	}

	public String getStockNameBig5(){
		// The Big5, GB and plain stock names are three separate columns; each one falls back to ""
		// on its own.
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("stock_name_big5");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("stock_name_big5");
	}

	public String getStockNameGb(){
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("stock_name_gb");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("stock_name_gb");
	}

	public String getStockName(){
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("stock_name");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("stock_name");
	}

	public String getStockType(){
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("stock_type");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("stock_type");
	}

	public String getVersion(){
		// Example: a stored "" version returns "1.0.2", and a stored "2.0" returns "2.0"; a null
		// dataset also gives "1.0.2".
		if (dataset == null)
			return "1.0.2";
		if ("String".equals("String"))
		{
			String s = dataset.getString("version");
			if (s == null || s.length() <= 0)
				return "1.0.2";
		}
		return dataset.getString("version");
	}

	public void setQueryType(final String s)
	{
		// Same pattern as the other setters: skipped when dataset is null, and a row is created
		// only if none exists.
		if (dataset != null)
		{
			dataset.addColumn("query_type");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("query_type", s);
		}
	}

	public void setFundAccount(final String s)
	{
		// Writes "fund_account", the column getFundAccount reads; the final parameter does not
		// change the behavior.
		if (dataset != null)
		{
			dataset.addColumn("fund_account");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("fund_account", s);
		}
	}

	public String getStockFullName(){
		if (dataset == null)
			return "";
		// Reads the column once and maps only null to ""; an empty string is returned as is, which
		// gives the same result as the two-read getters.
		String s = dataset.getString("stock_full_name");
		return s == null ? "" : s;
	}

	public String getExtsystemId(){
		if (dataset == null)
			return "";
		// A null dataset or a null "extsystem_id" gives ""; any other string, including "", is
		// returned directly.
		String s = dataset.getString("extsystem_id");
		return s == null ? "" : s;
	}
}
