/*
 * Builds the stock information query with function id 667001. Callers set exchange type, stock
 * code, money type, paging position, request count, token and version into a single dataset row.
 * Getters read back instrument attributes such as price limits, price step, trading units,
 * internal code and names. Each getter returns "" for a null dataset or a null or empty value,
 * except getVersion, whose fallback is "1.0.2". The no-argument constructor stores that default
 * version, and the byte-array constructor wraps received data and stamps the function id.
 */
package com.wellebex.winner.packet.trade;

import com.wellebex.winner.packet.base.ResponsePacket;

public class StockInfoRequest extends ResponsePacket {

	/**
	 * Passed to super() or to setFunctionId, depending on which constructor runs.
	 */
	public static final int functionId = 667001;

	public StockInfoRequest(byte[] buff) {
		super(buff);
		setFunctionId(functionId);
	}

	public StockInfoRequest() {
		super(functionId);
		// Reading before writing keeps an existing nonempty version; otherwise "1.0.2" is stored.
		setVersion(getVersion());
	}

	public void setExchangeType(String exchange_type) {
		if (dataset != null) {
			dataset.addColumn("exchange_type");
			// Only the first setter on an empty dataset appends a row; later setters find
			// getRowCount() above 0 and append none.
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("exchange_type", exchange_type);
		}
	}

	public void setMoneyType(String money_type) {
		if (dataset != null) {
			dataset.addColumn("money_type");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("money_type", money_type);
		}
	}

	public void setPositionStr(String position_str) {
		if (dataset != null) {
			dataset.addColumn("position_str");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("position_str", position_str);
		}
	}

	/**
	 * The count is passed as text, for example "20"; nothing here checks that it is numeric or
	 * positive.
	 */
	public void setRequestNum(String request_num) {
		if (dataset != null) {
			dataset.addColumn("request_num");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("request_num", request_num);
		}
	}

	/**
	 * Writes the same stock_code column name that getStockCode reads.
	 */
	public void setStockCode(String stock_code) {
		if (dataset != null) {
			dataset.addColumn("stock_code");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("stock_code", stock_code);
		}
	}

	public void setUserToken(String user_token) {
		if (dataset != null) {
			dataset.addColumn("user_token");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("user_token", user_token);
		}
	}

	public void setVersion(String version) {
		if (dataset != null) {
			dataset.addColumn("version");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("version", version);
		}
	}

	/**
	 * The unit stays text, for example "100"; callers parse it if they need a number.
	 */
	public String getBuyUnit() {
		if (dataset == null) {
			return "";
		} else {
			if (("String").equals("String")) {
				String str = dataset.getString("buy_unit");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("buy_unit");
		}
	}

	/**
	 * An absent limit reads as "" rather than "0", so Double.parseDouble on the result throws
	 * NumberFormatException.
	 */
	public String getDownPrice() {
		if (dataset == null) {
			return "";
		} else {
			if (("String").equals("String")) {
				String str = dataset.getString("down_price");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("down_price");
		}
	}

	public String getExchangeType() {
		if (dataset == null) {
			return "";
		} else {
			if (("String").equals("String")) {
				String str = dataset.getString("exchange_type");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("exchange_type");
		}
	}

	/**
	 * Returned as stored, with the same "" fallback for null or empty values.
	 */
	public String getInternalCode() {
		if (dataset == null) {
			return "";
		} else {
			if (("String").equals("String")) {
				String str = dataset.getString("internal_code");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("internal_code");
		}
	}

	public String getMoneyType() {
		if (dataset == null) {
			return "";
		} else {
			if (("String").equals("String")) {
				String str = dataset.getString("money_type");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("money_type");
		}
	}

	public String getPositionStr() {
		if (dataset == null) {
			return "";
		} else {
			if (("String").equals("String")) {
				String str = dataset.getString("position_str");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("position_str");
		}
	}

	/**
	 * price_step is returned as stored; no arithmetic on the step happens here.
	 */
	public String getPriceStep() {
		if (dataset == null) {
			return "";
		} else {
			if (("String").equals("String")) {
				String str = dataset.getString("price_step");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("price_step");
		}
	}

	public String getSellUnit() {
		if (dataset == null) {
			return "";
		} else {
			if (("String").equals("String")) {
				String str = dataset.getString("sell_unit");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("sell_unit");
		}
	}

	public String getStockCode() {
		if (dataset == null) {
			return "";
		} else {
			if (("String").equals("String")) {
				String str = dataset.getString("stock_code");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("stock_code");
		}
	}

	public String getStockName() {
		if (dataset == null) {
			return "";
		} else {
			if (("String").equals("String")) {
				String str = dataset.getString("stock_name");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("stock_name");
		}
	}

	public String getStockNameBig5() {
		if (dataset == null) {
			return "";
		} else {
			if (("String").equals("String")) {
				String str = dataset.getString("stock_name_big5");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("stock_name_big5");
		}
	}

	public String getStockNameGb() {
		if (dataset == null) {
			return "";
		} else {
			if (("String").equals("String")) {
				String str = dataset.getString("stock_name_gb");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("stock_name_gb");
		}
	}

	/**
	 * Like the buy and sell units, the store unit is returned as text with "" for a missing value.
	 */
	public String getStoreUnit() {
		if (dataset == null) {
			return "";
		} else {
			if (("String").equals("String")) {
				String str = dataset.getString("store_unit");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("store_unit");
		}
	}

	/**
	 * Null and zero-length both map to "", so a caller receiving "" cannot tell a null value from
	 * an empty one.
	 */
	public String getUpPrice() {
		if (dataset == null) {
			return "";
		} else {
			if (("String").equals("String")) {
				String str = dataset.getString("up_price");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("up_price");
		}
	}

	public String getVersion() {
		if (dataset == null) {
			return "1.0.2";
		} else {
			// An empty version reads as "1.0.2", the same default the no-argument constructor
			// stores.
			if (("String").equals("String")) {
				String str = dataset.getString("version");
				if (str == null || str.length() <= 0) {
					return "1.0.2";
				}
			}
			return dataset.getString("version");
		}
	}
}
