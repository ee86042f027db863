/*
 * Builds the position query packet with function id 667402 and reads the returned position fields
 * from the same inherited dataset. Request setters write paging and filter fields into one dataset
 * row: position string, direction, mode, request count, account, code, money type, exchange type,
 * token and version. Most getters read prices, amounts, balances and names, turning null or empty
 * values into "". A few methods near the end use the inherited setParam and getString helpers
 * instead, so they do not repeat the null checks made by the column accessors. The no-argument
 * constructor seeds version "1.0.2" when none is stored.
 */
package com.wellebex.winner.packet.trade;

import com.wellebex.winner.packet.base.ResponsePacket;

public class PositionQueryRequest extends ResponsePacket {

	/**
	 * Used by both constructors; the byte-array one applies it only after super(buff) returns.
	 */
	public static final int functionId = 667402;

	public PositionQueryRequest(byte[] buff) {
		super(buff);
		setFunctionId(functionId);
	}

	public PositionQueryRequest() {
		super(functionId);
		// With a live dataset, this leaves the version column holding "1.0.2" unless a nonempty
		// version was already present; with a null dataset it does nothing.
		setVersion(getVersion());
	}

	public void setExchangeType(String exchange_type) {
		if (dataset != null) {
			dataset.addColumn("exchange_type");
			// Only the first setter on an empty dataset appends; for example, setStockCode
			// followed by setRequestNum leaves getRowCount() at 1.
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

	/**
	 * Writes the same position_str column name that getPositionStr reads.
	 */
	public void setPositionStr(String position_str) {
		if (dataset != null) {
			dataset.addColumn("position_str");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("position_str", position_str);
		}
	}

	public void setQueryDirection(String query_direction) {
		if (dataset != null) {
			dataset.addColumn("query_direction");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("query_direction", query_direction);
		}
	}

	public void setQueryMode(String query_mode) {
		if (dataset != null) {
			dataset.addColumn("query_mode");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("query_mode", query_mode);
		}
	}

	/**
	 * The count goes in as text, for example "50", not as a number, and no range check is made
	 * here.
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
	 * The argument is handed straight to updateString; this method itself does not check for null
	 * or empty input.
	 */
	public void setStockAccount(String stock_account) {
		if (dataset != null) {
			dataset.addColumn("stock_account");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("stock_account", stock_account);
		}
	}

	public void setStockCode(String stock_code) {
		if (dataset != null) {
			dataset.addColumn("stock_code");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("stock_code", stock_code);
		}
	}

	/**
	 * Writes column user_token directly; setTradeSession targets the same name through setParam
	 * instead.
	 */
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

	public String getAvBuyPrice() {
		if (dataset == null) {
			return "";
		} else {
			// Null and zero-length values both return "", so a missing av_buy_price and an empty
			// one look the same to callers.
			if (("String").equals("String")) {
				String str = dataset.getString("av_buy_price");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("av_buy_price");
		}
	}

	public String getClosePrice() {
		if (dataset == null) {
			return "";
		} else {
			if (("String").equals("String")) {
				String str = dataset.getString("close_price");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("close_price");
		}
	}

	/**
	 * Returns the raw text, for example "12.345"; no numeric parsing or rounding happens here.
	 */
	public String getCostPrice() {
		if (dataset == null) {
			return "";
		} else {
			if (("String").equals("String")) {
				String str = dataset.getString("cost_price");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("cost_price");
		}
	}

	/**
	 * The column is read once for the empty test and again for the value actually returned.
	 */
	public String getCurrentAmount() {
		if (dataset == null) {
			return "";
		} else {
			if (("String").equals("String")) {
				String str = dataset.getString("current_amount");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("current_amount");
		}
	}

	public String getEnableAmount() {
		if (dataset == null) {
			return "";
		} else {
			if (("String").equals("String")) {
				String str = dataset.getString("enable_amount");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("enable_amount");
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

	public String getFundAccount() {
		if (dataset == null) {
			return "";
		} else {
			if (("String").equals("String")) {
				String str = dataset.getString("fund_account");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("fund_account");
		}
	}

	public String getHandFlag() {
		if (dataset == null) {
			return "";
		} else {
			if (("String").equals("String")) {
				String str = dataset.getString("hand_flag");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("hand_flag");
		}
	}

	/**
	 * Reads the same income_balance column as getProfit, but with this class's dataset null check
	 * and empty-string fallback.
	 */
	public String getIncomeBalance() {
		if (dataset == null) {
			return "";
		} else {
			if (("String").equals("String")) {
				String str = dataset.getString("income_balance");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("income_balance");
		}
	}

	public String getKeepCostPrice() {
		if (dataset == null) {
			return "";
		} else {
			if (("String").equals("String")) {
				String str = dataset.getString("keep_cost_price");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("keep_cost_price");
		}
	}

	public String getLastPrice() {
		if (dataset == null) {
			return "";
		} else {
			if (("String").equals("String")) {
				String str = dataset.getString("last_price");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("last_price");
		}
	}

	/**
	 * Because the result is "" rather than "0" when absent, passing it straight to
	 * Double.parseDouble throws NumberFormatException.
	 */
	public String getMarginBalance() {
		if (dataset == null) {
			return "";
		} else {
			if (("String").equals("String")) {
				String str = dataset.getString("margin_balance");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("margin_balance");
		}
	}

	public String getMarginRatio() {
		if (dataset == null) {
			return "";
		} else {
			if (("String").equals("String")) {
				String str = dataset.getString("margin_ratio");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("margin_ratio");
		}
	}

	public String getMarketValue() {
		if (dataset == null) {
			return "";
		} else {
			if (("String").equals("String")) {
				String str = dataset.getString("market_value");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("market_value");
		}
	}

	/**
	 * Reads back the same money_type column name that setMoneyType writes.
	 */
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

	/**
	 * Returns "" both when no position_str was set and when the dataset is null.
	 */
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

	public String getRealBuyAmount() {
		if (dataset == null) {
			return "";
		} else {
			if (("String").equals("String")) {
				String str = dataset.getString("real_buy_amount");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("real_buy_amount");
		}
	}

	public String getRealSellAmount() {
		if (dataset == null) {
			return "";
		} else {
			if (("String").equals("String")) {
				String str = dataset.getString("real_sell_amount");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("real_sell_amount");
		}
	}

	public String getStockAccount() {
		if (dataset == null) {
			return "";
		} else {
			if (("String").equals("String")) {
				String str = dataset.getString("stock_account");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("stock_account");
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

	/**
	 * Only the plain name column is read here; the Big5 and GB variants each have their own getter
	 * below.
	 */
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

	public String getUncomeBuyAmount() {
		if (dataset == null) {
			return "";
		} else {
			if (("String").equals("String")) {
				String str = dataset.getString("uncome_buy_amount");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("uncome_buy_amount");
		}
	}

	public String getUncomeSellAmount() {
		if (dataset == null) {
			return "";
		} else {
			if (("String").equals("String")) {
				String str = dataset.getString("uncome_sell_amount");
				if (str == null || str.length() <= 0) {
					return "";
				}
			}
			return dataset.getString("uncome_sell_amount");
		}
	}

	/**
	 * Falls back to "1.0.2" rather than "", so this getter never returns an empty string.
	 */
	public String getVersion() {
		if (dataset == null) {
			return "1.0.2";
		} else {
			if (("String").equals("String")) {
				String str = dataset.getString("version");
				if (str == null || str.length() <= 0) {
					return "1.0.2";
				}
			}
			return dataset.getString("version");
		}
	}

	public void setTradeSession(String value) {
		// Goes through the inherited setParam rather than the column path of setUserToken, yet
		// writes the same user_token name.
		setParam("user_token", value);
	}

	public void setQueryType(String value) {
		// Within this class, query_type has no column setter or getter, so this inherited helper
		// is the only way it is set here.
		setParam("query_type", value);
	}

	public String getSecurityName() {
		// Uses the inherited getString helper, so this method does not apply the null-dataset and
		// empty-value handling of the column getters above.
		return getString("security_name");
	}

	public String getFloatProfit() {
		// Within this class, float_profit has no dataset-based getter, so its fallback rests on
		// the inherited helper.
		return getString("float_profit");
	}

	public String getProfit() {
		// Reads the income_balance column, like getIncomeBalance, but through the inherited helper
		// instead of the direct dataset read.
		return getString("income_balance");
	}
}
