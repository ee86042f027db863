package com.wellebex.winner.packet.trade;

import com.wellebex.winner.packet.base.ResponsePacket;

/**
 * Request and reply for function 667401. Inputs are written by the set methods into a single row.
 * Reply fields are read by the get methods, which never return null.
 */
public class BusinessQueryPacket extends ResponsePacket {

	public static final int FUNCTION_ID = 667401;
	/**
	 * Wraps received bytes. setFunctionId runs only after the base constructor has taken the data.
	 */
	public BusinessQueryPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	/**
	 * A fresh request. getVersion falls back to "1.0.2" while no version value is present, so this
	 * writes "1.0.2" into the version column. As the first setter to run, it also creates row 0.
	 * If packet is null, nothing is written.
	 */
	public BusinessQueryPacket() {
		super(FUNCTION_ID);
		setVersion(getVersion());
	}

	/**
	 * Every setter takes the same steps: register the column, make sure row 0 exists, then write
	 * the value. All setters do nothing when packet is null, so their values are dropped without
	 * any error.
	 */
	public void setExchangeType(String value) {
		if (packet != null) {
			packet.addColumn("exchange_type");
			//标识是否从0 行开始
			if (packet.getRowCount() == 0) {
				// Only the first setter to run on a packet adds a row. Later setters find a row
				// already present and write into it, so all request fields share one row.
				packet.appendRow();
			}
			packet.setString("exchange_type",value);
		}
	}

	public void setPositionStr(String value) {
		if (packet != null) {
			packet.addColumn("position_str");
			//标识是否从0 行开始
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setString("position_str",value);
		}
	}

	public void setQueryDirection(String value) {
		if (packet != null) {
			packet.addColumn("query_direction");
			//标识是否从0 行开始
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setString("query_direction",value);
		}
	}

	public void setQueryMode(String value) {
		if (packet != null) {
			packet.addColumn("query_mode");
			//标识是否从0 行开始
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setString("query_mode",value);
		}
	}

	public void setRequestNum(String value) {
		if (packet != null) {
			packet.addColumn("request_num");
			//标识是否从0 行开始
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setString("request_num",value);
		}
	}

	public void setSerialNo(String value) {
		if (packet != null) {
			packet.addColumn("serial_no");
			//标识是否从0 行开始
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setString("serial_no",value);
		}
	}

	public void setStockAccount(String value) {
		if (packet != null) {
			packet.addColumn("stock_account");
			//标识是否从0 行开始
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setString("stock_account",value);
		}
	}

	public void setStockCode(String value) {
		if (packet != null) {
			packet.addColumn("stock_code");
			//标识是否从0 行开始
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setString("stock_code",value);
		}
	}

	public void setUserToken(String value) {
		if (packet != null) {
			packet.addColumn("user_token");
			//标识是否从0 行开始
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setString("user_token",value);
		}
	}

	/**
	 * The no-arg constructor also calls this. Calling it again writes the new value into the same
	 * row 0.
	 */
	public void setVersion(String value) {
		if (packet != null) {
			packet.addColumn("version");
			//标识是否从0 行开始
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setString("version",value);
		}
	}

	/**
	 * Every getter returns "" instead of null: when packet is null, or when the field is missing
	 * or empty. The "String".equals("String") test is always true, so the empty check always runs.
	 * A non-empty value is then read a second time for the return.
	 */
	public String getBankNo() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("bank_no");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("bank_no");
	}

	public String getBranchNo() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("branch_no");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("branch_no");
	}

	public String getBusinessAmount() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("business_amount");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("business_amount");
	}

	public String getBusinessBalance() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("business_balance");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("business_balance");
	}

	public String getBusinessId() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("business_id");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("business_id");
	}

	public String getBusinessPrice() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("business_price");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("business_price");
	}

	public String getBusinessTime() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("business_time");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("business_time");
	}

	public String getClientGroup() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("client_group");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("client_group");
	}

	public String getClientId() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("client_id");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("client_id");
	}

	public String getCurrTime() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("curr_time");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("curr_time");
	}

	public String getEntrustBs() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("entrust_bs");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("entrust_bs");
	}

	public String getEntrustProp() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("entrust_prop");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("entrust_prop");
	}

	public String getExchangeType() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("exchange_type");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("exchange_type");
	}

	public String getFundAccount() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("fund_account");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("fund_account");
	}

	public String getHedgingType() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("hedging_type");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("hedging_type");
	}

	public String getMoneyType() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("money_type");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("money_type");
	}

	public String getOppAccount() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("opp_account");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("opp_account");
	}

	public String getPositionStr() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("position_str");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("position_str");
	}

	public String getRealStatus() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("real_status");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("real_status");
	}

	public String getRealType() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("real_type");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("real_type");
	}

	public String getRecordNo() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("record_no");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("record_no");
	}

	public String getReportTime() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("report_time");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("report_time");
	}

	public String getSeatNo() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("seat_no");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("seat_no");
	}

	public String getSerialNo() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("serial_no");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("serial_no");
	}

	public String getShortsellFlag() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("shortsell_flag");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("shortsell_flag");
	}

	public String getSquareFlag() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("square_flag");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("square_flag");
	}

	public String getStockAccount() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("stock_account");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("stock_account");
	}

	public String getStockCode() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("stock_code");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("stock_code");
	}

	public String getStockNameBig5() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("stock_name_big5");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("stock_name_big5");
	}

	public String getStockNameGb() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("stock_name_gb");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("stock_name_gb");
	}

	public String getStockType() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("stock_type");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("stock_type");
	}

	/**
	 * Unlike the other getters, an absent or empty version yields "1.0.2". The no-arg constructor
	 * relies on this value.
	 */
	public String getVersion() {
		if(packet == null) return "1.0.2";
		if("String".equals("String")){
			String value = packet.getString("version");
			if(value==null||value.length()<=0) return "1.0.2";
		}
		return packet.getString("version");
	}

}
