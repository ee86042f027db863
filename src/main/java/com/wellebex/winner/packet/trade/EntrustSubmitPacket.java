/*
 * Builds an order submission: most setters write columns such as stock_code, entrust_bs,
 * entrust_price and entrust_amount straight into the inherited dataset, and the reply is read
 * through getEntrustNo and getVersion. The last four setters instead pass a column name and value
 * to the inherited setParam, so their handling rests with the superclass rather than with the
 * dataset steps used above.
 */
package com.wellebex.winner.packet.trade;

import com.wellebex.winner.packet.base.ResponsePacket;

public class EntrustSubmitPacket extends ResponsePacket {

	/**
	 * Passed to super(FUNCTION_ID) by the no-argument constructor and to setFunctionId by the
	 * byte-array constructor.
	 */
	public static final int FUNCTION_ID = 667302;
	public EntrustSubmitPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	/**
	 * getVersion has no version to read yet, so "1.0.2" is written back through setVersion, which
	 * also creates row 0 when dataset is non-null.
	 */
	public EntrustSubmitPacket() {
		super(FUNCTION_ID);
		setVersion(getVersion());
	}

	public void setBatchNo(String value) {
		if (dataset != null) {
			dataset.addColumn("batch_no");
			//标识是否从0 行开始
			if (dataset.getRowCount() == 0) {
				// Runs only while the dataset has no row yet, so every setter writes into the same
				// row 0. Nothing happens at all when dataset is null.
				dataset.appendRow();
			}
			dataset.updateString("batch_no",value);
		}
	}

	public void setClientRights(String value) {
		if (dataset != null) {
			dataset.addColumn("client_rights");
			//标识是否从0 行开始
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("client_rights",value);
		}
	}

	/**
	 * Amount and price travel as text, for example "100" and "10.50"; this class neither parses
	 * nor checks them, so a wrong format goes into the dataset as given.
	 */
	public void setEntrustAmount(String value) {
		if (dataset != null) {
			dataset.addColumn("entrust_amount");
			//标识是否从0 行开始
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("entrust_amount",value);
		}
	}

	public void setEntrustBs(String value) {
		if (dataset != null) {
			dataset.addColumn("entrust_bs");
			//标识是否从0 行开始
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("entrust_bs",value);
		}
	}

	public void setEntrustPrice(String value) {
		if (dataset != null) {
			dataset.addColumn("entrust_price");
			//标识是否从0 行开始
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("entrust_price",value);
		}
	}

	public void setEntrustProp(String value) {
		if (dataset != null) {
			dataset.addColumn("entrust_prop");
			//标识是否从0 行开始
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("entrust_prop",value);
		}
	}

	public void setEntrustType(String value) {
		if (dataset != null) {
			dataset.addColumn("entrust_type");
			//标识是否从0 行开始
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("entrust_type",value);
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
	 * Returns "" rather than null when dataset is null or entrust_no is missing or empty.
	 */
	public String getEntrustNo() {
		if(dataset == null) return "";
		if("String".equals("String")){
			String value = dataset.getString("entrust_no");
			if(value==null||value.length()<=0) return "";
		}
		return dataset.getString("entrust_no");
	}

	/**
	 * Falls back to "1.0.2", not "", when dataset is null or the version column is null or empty;
	 * the no-argument constructor relies on that fallback.
	 */
	public String getVersion() {
		if(dataset == null) return "1.0.2";
		if("String".equals("String")){
			String value = dataset.getString("version");
			if(value==null||value.length()<=0) return "1.0.2";
		}
		return dataset.getString("version");
	}

	/**
	 * Goes through setParam rather than the dataset steps, so this method itself neither checks
	 * dataset for null nor appends row 0.
	 */
	public void setSeatNo(String value) {
		setParam("seat_no", value);
	}

	/**
	 * entrust_flag goes to setParam the same way, with no check here.
	 */
	public void setEntrustFlag(String value) {
		setParam("entrust_flag", value);
	}

	/**
	 * Same delegation as setSeatNo: market_code and the value go to setParam unchanged.
	 */
	public void setMarketCode(String value) {
		setParam("market_code", value);
	}

	public void setTradeSession(String value) {
		setParam("user_token", value);
	}
}
