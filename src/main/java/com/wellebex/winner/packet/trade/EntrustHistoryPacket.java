/*
 * Describes a historical entrust query over a date range. Setters put start_date, end_date,
 * stock_account, stock_code, exchange_type, position_str, request_num, query_direction and
 * user_token into the inherited dataset, and getters read the reply's entrust and business columns
 * back as strings. Every setter checks dataset for null, registers its column, creates row 0 if no
 * row exists yet, and writes its value. Every getter returns "" in place of a null or empty value,
 * except getVersion, whose fallback is "1.0.2". The no-argument constructor writes that fallback
 * through setVersion, so the version column is set before any caller's setter runs.
 */
package com.wellebex.winner.packet.trade;

import com.wellebex.winner.packet.base.ResponsePacket;

public class EntrustHistoryPacket extends ResponsePacket {

	/**
	 * Passed to super(FUNCTION_ID) in the no-argument constructor and to setFunctionId in the
	 * byte-array constructor.
	 */
	public static final int FUNCTION_ID = 667904;
	/**
	 * Wraps received bytes; setFunctionId runs after super(data), so this class's id is applied
	 * last, and no version is written on this path.
	 */
	public EntrustHistoryPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	/**
	 * getVersion is read before any version value exists, so it yields "1.0.2", and setVersion
	 * writes that straight back; if dataset is non-null, this first write also appends row 0.
	 */
	public EntrustHistoryPacket() {
		super(FUNCTION_ID);
		setVersion(getVersion());
	}

	/**
	 * end_date is stored as passed; nothing here checks its format or compares it with start_date,
	 * so an end earlier than the start reaches the dataset unchanged.
	 */
	public void setEndDate(String value) {
		if (dataset != null) {
			dataset.addColumn("end_date");
			//标识是否从0 行开始
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("end_date",value);
		}
	}

	public void setExchangeType(String value) {
		if (dataset != null) {
			dataset.addColumn("exchange_type");
			//标识是否从0 行开始
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("exchange_type",value);
		}
	}

	public void setPositionStr(String value) {
		if (dataset != null) {
			dataset.addColumn("position_str");
			//标识是否从0 行开始
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("position_str",value);
		}
	}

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

	/**
	 * The count travels as text, for example "20" rather than 20; nothing in this class parses or
	 * limits it.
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

	/**
	 * On a packet built with the no-argument constructor and a non-null dataset, setVersion has
	 * already created row 0. The row check here then finds that row, and only the column
	 * registration and the write take effect.
	 */
	public void setStartDate(String value) {
		if (dataset != null) {
			dataset.addColumn("start_date");
			//标识是否从0 行开始
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("start_date",value);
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
	 * Overwrites the "1.0.2" seeded by the no-argument constructor when called with another value.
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
	 * Each getter yields "" when dataset is null or the field is null or empty. The
	 * "String".equals("String") guard is always true, so this check always runs before the value
	 * is read a second time.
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

	public String getBusinessPrice() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("business_price");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("business_price");
	}

	public String getBusinessTime() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("business_time");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("business_time");
	}

	/**
	 * entrust_amount and business_amount are read from separate columns; neither getter derives
	 * one from the other, and each yields "" when its own column is null or empty.
	 */
	public String getEntrustAmount() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("entrust_amount");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("entrust_amount");
	}

	public String getEntrustBs() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("entrust_bs");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("entrust_bs");
	}

	/**
	 * entrust_date is returned as its stored text with no date parsing, and a missing date reads
	 * as "".
	 */
	public String getEntrustDate() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("entrust_date");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("entrust_date");
	}

	public String getEntrustNo() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("entrust_no");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("entrust_no");
	}

	public String getEntrustPrice() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("entrust_price");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("entrust_price");
	}

	public String getEntrustProp() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("entrust_prop");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("entrust_prop");
	}

	/**
	 * The status comes back as stored text; no code is mapped to a meaning here, and an absent
	 * status reads as "".
	 */
	public String getEntrustStatus() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("entrust_status");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("entrust_status");
	}

	public String getEntrustTime() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("entrust_time");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("entrust_time");
	}

	/**
	 * exchange_type also has a setter; this getter reads that same column and returns "" in place
	 * of null.
	 */
	public String getExchangeType() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("exchange_type");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("exchange_type");
	}

	public String getMoneyType() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("money_type");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("money_type");
	}

	public String getOpEntrustWay() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("op_entrust_way");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("op_entrust_way");
	}

	/**
	 * Reads the same position_str column that setPositionStr writes, giving "" when that column is
	 * null or empty.
	 */
	public String getPositionStr() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("position_str");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("position_str");
	}

	public String getRecordNo() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("record_no");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("record_no");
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
	 * stock_name, stock_name_big5 and stock_name_gb are three separate columns; none falls back to
	 * another, so an empty stock_name yields "" even when a big5 or gb name is present.
	 */
	public String getStockName() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("stock_name");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("stock_name");
	}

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

	/**
	 * Defaults to "1.0.2" when dataset is null or the version field is empty. The no-arg
	 * constructor relies on this default.
	 */
	public String getVersion() {
		if(dataset == null) return "1.0.2";
		if("String".equals("String")){
			String value = dataset.getString("version");
			if(value==null||value.length()<=0) return "1.0.2";
		}
		return dataset.getString("version");
	}

}
