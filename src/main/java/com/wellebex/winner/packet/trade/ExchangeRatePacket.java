/*
 * Fills and reads a single-row dataset for function id 667206. Four setters and setVersion add a
 * column and store a string in the one row. Three getters return the "exchange_rate",
 * "exchrate_alg" and "reverse_exchange_rate" columns as strings, with "" for missing data. The
 * no-argument constructor stores the default version "1.0.2".
 */
package com.wellebex.winner.packet.trade;

import com.wellebex.winner.packet.base.ResponsePacket;

public class ExchangeRatePacket extends ResponsePacket{
	public static final int	FUNCTION_ID10	= 667206;

	public ExchangeRatePacket(byte data[]){
		// The function id is assigned after super(data) has processed the received bytes.
		super(data);
		setFunctionId(FUNCTION_ID10);
	}

	public ExchangeRatePacket(){
		super(FUNCTION_ID10);
		// With nothing stored yet, getVersion yields "1.0.2" and this writes it into the version
		// column; a null dataset makes the write a no-op.
		setVersion(getVersion());
	}

	public void setExchrateDirection(String s){
		if (dataset != null){
			dataset.addColumn("exchrate_direction");
			// A row is added only when none exists, so all fields set on this packet share one
			// row.
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("exchrate_direction", s);
		}
	}

	public void setMoneyType(String s){
		if (dataset != null){
			dataset.addColumn("money_type");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("money_type", s);
		}
	}

	public void setMoneyTypeDest(String s){
		if (dataset != null){
			dataset.addColumn("money_type_dest");
			if (dataset.getRowCount() == 0)
				dataset.appendRow();
			dataset.updateString("money_type_dest", s);
		}
	}

	public void setUserToken(String s){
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

	public String getExchangeRate(){
		// Returns "" for a null dataset or a null or empty rate; the rate stays a string and is
		// never parsed into a number here.
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("exchange_rate");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("exchange_rate");
	}

	public String getExchrateAlg(){
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("exchrate_alg");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("exchrate_alg");
	}

	public String getReverseExchangeRate(){
		if (dataset == null)
			return "";
		if ("String".equals("String"))
		{
			String s = dataset.getString("reverse_exchange_rate");
			if (s == null || s.length() <= 0)
				return "";
		}
		return dataset.getString("reverse_exchange_rate");
	}

	public String getVersion(){
		// Example: version "" gives "1.0.2", and version "1.1" gives "1.1".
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
}
