package com.wellebex.winner.packet.trade;

import com.wellebex.winner.packet.base.ResponsePacket;

/**
 * Request and reply for function 667904. It uses the same single-row layout as the other trade
 * packets: set methods write row 0, and get methods return "" rather than null.
 */
public class EntrustHistoryPacket extends ResponsePacket {

	public static final int FUNCTION_ID = 667904;
	/**
	 * Wraps a received reply. The function id is assigned after the base constructor has taken the
	 * bytes.
	 */
	public EntrustHistoryPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	/**
	 * getVersion returns "1.0.2" on a fresh packet, so the request starts with that version and
	 * with row 0 already created.
	 */
	public EntrustHistoryPacket() {
		super(FUNCTION_ID);
		setVersion(getVersion());
	}

	/**
	 * start_date and end_date are stored exactly as given. Nothing here checks their format or
	 * that one comes before the other.
	 */
	public void setEndDate(String value) {
		if (packet != null) {
			packet.addColumn("end_date");
			//标识是否从0 行开始
			if (packet.getRowCount() == 0) {
				// Reached only when no row exists yet. Once added, this row receives every later
				// setter's value.
				packet.appendRow();
			}
			packet.setString("end_date",value);
		}
	}

	public void setExchangeType(String value) {
		if (packet != null) {
			packet.addColumn("exchange_type");
			//标识是否从0 行开始
			if (packet.getRowCount() == 0) {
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

	/**
	 * Numeric inputs are passed as strings here, and nothing in this class parses or range-checks
	 * them.
	 */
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

	public void setStartDate(String value) {
		if (packet != null) {
			packet.addColumn("start_date");
			//标识是否从0 行开始
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setString("start_date",value);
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
	 * Each getter yields "" when packet is null or the field is null or empty. The
	 * "String".equals("String") guard is always true, so this check always runs before the value
	 * is read a second time.
	 */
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

	public String getEntrustAmount() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("entrust_amount");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("entrust_amount");
	}

	public String getEntrustBs() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("entrust_bs");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("entrust_bs");
	}

	public String getEntrustDate() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("entrust_date");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("entrust_date");
	}

	public String getEntrustNo() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("entrust_no");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("entrust_no");
	}

	public String getEntrustPrice() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("entrust_price");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("entrust_price");
	}

	public String getEntrustProp() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("entrust_prop");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("entrust_prop");
	}

	public String getEntrustStatus() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("entrust_status");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("entrust_status");
	}

	public String getEntrustTime() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("entrust_time");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("entrust_time");
	}

	public String getExchangeType() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("exchange_type");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("exchange_type");
	}

	public String getMoneyType() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("money_type");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("money_type");
	}

	public String getOpEntrustWay() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("op_entrust_way");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("op_entrust_way");
	}

	public String getPositionStr() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("position_str");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("position_str");
	}

	public String getRecordNo() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("record_no");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("record_no");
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

	public String getStockName() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("stock_name");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("stock_name");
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

	/**
	 * Defaults to "1.0.2" when packet is null or the version field is empty. The no-arg
	 * constructor relies on this default.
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
