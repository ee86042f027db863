/*
 * Builds a trade query request and reads its reply through one object: the set methods write
 * request columns such as stock_code, query_mode and user_token into the inherited dataset, and
 * the get methods read reply columns such as business_price and business_time out of it as
 * strings. Both sides go through the same dataset field, so when it is null every setter does
 * nothing and every getter returns its fallback. The no-argument constructor starts from the
 * function id and seeds the version column. The byte-array constructor hands received bytes to the
 * superclass and then stamps the function id. Several columns, such as position_str and serial_no,
 * have both a setter and a getter.
 */
package com.wellebex.winner.packet.trade;

import com.wellebex.winner.packet.base.ResponsePacket;

public class BusinessQueryPacket extends ResponsePacket {

	/**
	 * Used twice: passed to super(FUNCTION_ID) by the no-argument constructor and to setFunctionId
	 * by the byte-array constructor, so both construction paths name this same id.
	 */
	public static final int FUNCTION_ID = 667401;
	/**
	 * Wraps bytes already received. setFunctionId runs only after super(data) returns, so this
	 * class's id is applied last on this path. No version is written here, so getVersion reports
	 * whatever the data holds, or "1.0.2" when the version column is absent or empty.
	 */
	public BusinessQueryPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	/**
	 * A fresh request. getVersion falls back to "1.0.2" while no version value is present, so this
	 * writes "1.0.2" into the version column. As the first setter to run, it also creates row 0.
	 * If dataset is null, nothing is written.
	 */
	public BusinessQueryPacket() {
		super(FUNCTION_ID);
		setVersion(getVersion());
	}

	/**
	 * Every setter takes the same steps: register the column, make sure row 0 exists, then write
	 * the value. All setters do nothing when dataset is null, so their values are dropped without
	 * any error.
	 */
	public void setExchangeType(String value) {
		if (dataset != null) {
			// addColumn runs on every call and before the row check, so the column is registered
			// before updateString writes to it by name.
			dataset.addColumn("exchange_type");
			//标识是否从0 行开始
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("exchange_type",value);
		}
	}

	public void setPositionStr(String value) {
		// Writes the column that getPositionStr later reads; the value is handed to updateString
		// exactly as given.
		if (dataset != null) {
			dataset.addColumn("position_str");
			//标识是否从0 行开始
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("position_str",value);
		}
	}

	/**
	 * query_direction is stored exactly as passed; nothing here checks it against allowed values,
	 * so any text reaches updateString unchanged.
	 */
	public void setQueryDirection(String value) {
		if (dataset != null) {
			dataset.addColumn("query_direction");
			//标识是否从0 行开始
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("query_direction",value);
		}
	}

	public void setQueryMode(String value) {
		if (dataset != null) {
			dataset.addColumn("query_mode");
			//标识是否从0 行开始
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("query_mode",value);
		}
	}

	/**
	 * request_num is a String like every other field in this class, so a count such as 50 must be
	 * passed as "50"; nothing here parses or bounds it.
	 */
	public void setRequestNum(String value) {
		if (dataset != null) {
			dataset.addColumn("request_num");
			//标识是否从0 行开始
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("request_num",value);
		}
	}

	public void setSerialNo(String value) {
		if (dataset != null) {
			dataset.addColumn("serial_no");
			//标识是否从0 行开始
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("serial_no",value);
		}
	}

	public void setStockAccount(String value) {
		if (dataset != null) {
			dataset.addColumn("stock_account");
			//标识是否从0 行开始
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("stock_account",value);
		}
	}

	/**
	 * The stock_code column written here is the same one getStockCode reads.
	 */
	public void setStockCode(String value) {
		if (dataset != null) {
			dataset.addColumn("stock_code");
			//标识是否从0 行开始
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("stock_code",value);
		}
	}

	public void setUserToken(String value) {
		if (dataset != null) {
			dataset.addColumn("user_token");
			//标识是否从0 行开始
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("user_token",value);
		}
	}

	/**
	 * The no-argument constructor calls this once with getVersion()'s result; a later call writes
	 * over that seeded value through the same updateString step.
	 */
	public void setVersion(String value) {
		if (dataset != null) {
			dataset.addColumn("version");
			//标识是否从0 行开始
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("version",value);
		}
	}

	/**
	 * Every getter returns "" instead of null: when dataset is null, or when the field is missing
	 * or empty. The "String".equals("String") test is always true, so the empty check always runs.
	 * A non-empty value is then read a second time for the return.
	 */
	public String getBankNo() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("bank_no");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("bank_no");
	}

	public String getBranchNo() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("branch_no");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("branch_no");
	}

	/**
	 * No number parsing happens: the amount comes back as its stored text, and a missing amount
	 * comes back as "" rather than 0, so a caller converting it must handle "" first.
	 */
	public String getBusinessAmount() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("business_amount");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("business_amount");
	}

	public String getBusinessBalance() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("business_balance");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("business_balance");
	}

	/**
	 * business_id is returned as stored text; "" covers both a null and an empty column, so a
	 * caller cannot tell those two cases apart from the result.
	 */
	public String getBusinessId() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("business_id");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("business_id");
	}

	public String getBusinessPrice() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("business_price");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("business_price");
	}

	/**
	 * business_time is returned as raw text with no time parsing or formatting; an absent time
	 * gives "".
	 */
	public String getBusinessTime() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("business_time");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("business_time");
	}

	public String getClientGroup() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("client_group");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("client_group");
	}

	public String getClientId() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("client_id");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("client_id");
	}

	public String getCurrTime() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("curr_time");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("curr_time");
	}

	public String getEntrustBs() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("entrust_bs");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("entrust_bs");
	}

	public String getEntrustProp() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("entrust_prop");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("entrust_prop");
	}

	public String getExchangeType() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("exchange_type");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("exchange_type");
	}

	public String getFundAccount() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("fund_account");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("fund_account");
	}

	public String getHedgingType() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("hedging_type");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("hedging_type");
	}

	public String getMoneyType() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("money_type");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("money_type");
	}

	public String getOppAccount() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("opp_account");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("opp_account");
	}

	/**
	 * Reads the same position_str column that setPositionStr writes; when that column is null or
	 * empty the result is "", never null.
	 */
	public String getPositionStr() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("position_str");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("position_str");
	}

	public String getRealStatus() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("real_status");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("real_status");
	}

	public String getRealType() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("real_type");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("real_type");
	}

	public String getRecordNo() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("record_no");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("record_no");
	}

	public String getReportTime() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("report_time");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("report_time");
	}

	public String getSeatNo() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("seat_no");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("seat_no");
	}

	/**
	 * serial_no is both written by setSerialNo and read here, through the same column name.
	 */
	public String getSerialNo() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("serial_no");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("serial_no");
	}

	public String getShortsellFlag() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("shortsell_flag");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("shortsell_flag");
	}

	/**
	 * Flag values come back as stored text with no mapping to booleans; a missing flag reads as ""
	 * rather than false.
	 */
	public String getSquareFlag() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("square_flag");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("square_flag");
	}

	public String getStockAccount() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("stock_account");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("stock_account");
	}

	public String getStockCode() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("stock_code");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("stock_code");
	}

	/**
	 * stock_name_big5 and stock_name_gb are separate columns with separate fallbacks: an empty
	 * big5 name is not filled from the gb name, it simply yields "".
	 */
	public String getStockNameBig5() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("stock_name_big5");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("stock_name_big5");
	}

	public String getStockNameGb() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("stock_name_gb");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("stock_name_gb");
	}

	public String getStockType() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("stock_type");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("stock_type");
	}

	public String getVersion() {
		// Unlike the other getters, the fallback here is "1.0.2" rather than "". With dataset
		// present and version null or "", the check returns "1.0.2". With version "2.0", the check
		// passes and "2.0" is read again and returned.
		if(dataset == null) return "1.0.2";
		if("String".equals("String")){
			String value = dataset.getString("version");
			if(value==null||value.length()<=0) return "1.0.2";
		}
		return dataset.getString("version");
	}

}
