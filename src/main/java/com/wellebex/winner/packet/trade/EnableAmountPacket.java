package com.wellebex.winner.packet.trade;

import com.wellebex.winner.packet.base.ResponsePacket;

public class EnableAmountPacket extends ResponsePacket{
	public static final int	FUNCTION_ID12	= 667004;

	public EnableAmountPacket(byte data[]){
		// The function id is assigned after the base constructor has finished with the bytes.
		super(data);
		setFunctionId(FUNCTION_ID12);
	}

	public EnableAmountPacket(){
		super(FUNCTION_ID12);
		setVersion(getVersion());
	}

	public void setBranchNo(String s){
		// When dataset is null the call does nothing; the branch number is dropped without an
		// error.
		if (dataset != null){
			dataset.addColumn("branch_no");
			// Only an empty dataset gets a new row, so calling several setters in any order still
			// fills a single row.
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("branch_no", s);
		}
	}

	public void setExchangeType(String s){
		// The same "exchange_type" column is read back by getExchangeType, so on one packet the
		// getter returns whatever this setter last wrote.
		if (dataset != null){
			dataset.addColumn("exchange_type");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("exchange_type", s);
		}
	}

	public void setFundAccount(String s){
		if (dataset != null){
			dataset.addColumn("fund_account");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("fund_account", s);
		}
	}

	public void setOpBranchNo(String s){
		if (dataset != null){
			dataset.addColumn("op_branch_no");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("op_branch_no", s);
		}
	}

	public void setOpEntrustWay(String s){
		if (dataset != null){
			dataset.addColumn("op_entrust_way");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("op_entrust_way", s);
		}
	}

	public void setOpStation(String s){
		if (dataset != null){
			dataset.addColumn("op_station");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("op_station", s);
		}
	}

	public void setPassword(String s){
		if (dataset != null){
			dataset.addColumn("password");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("password", s);
		}
	}

	public void setPositionStr(String s){
		// Shares the "position_str" column with getPositionStr; setting then getting on the same
		// packet returns the value set here.
		if (dataset != null){
			dataset.addColumn("position_str");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("position_str", s);
		}
	}

	public void setQueryDirection(String s){
		if (dataset != null){
			dataset.addColumn("query_direction");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("query_direction", s);
		}
	}

	public void setRequestNum(String s){
		if (dataset != null){
			dataset.addColumn("request_num");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("request_num", s);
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

	public void setVersion(String s){
		if (dataset != null){
			dataset.addColumn("version");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("version", s);
		}
	}

	public String getEnableAmount(){
		// Returns "" instead of null when the dataset is missing or "enable_amount" is null or
		// empty; any other value is read a second time and returned as stored.
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("enable_amount");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("enable_amount");
	}

	public String getExchangeName(){
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("exchange_name");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("exchange_name");
	}

	public String getExchangeType(){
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

	public String getHolderStatus(){
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("holder_status");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("holder_status");
	}

	public String getMainFlag(){
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("main_flag");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("main_flag");
	}

	public String getPositionStr(){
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

	public String getStockAccount(){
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

	public String getVersion(){
		if (dataset == null)
			return "V1.4.0.167";
		if ("String".equals("String"))
		{
			String s = dataset.getString("version");
			if (s == null || s.length() <= 0)
				return "V1.4.0.167";
		}
		return dataset.getString("version");
	}
}
