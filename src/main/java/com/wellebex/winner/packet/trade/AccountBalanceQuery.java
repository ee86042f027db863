/*
 * Wraps the 667404 packet, whose columns include book_balance, enable_balance, fetch_balance and
 * market_value. A caller either builds a request with the no-arg constructor and fills it through
 * the setters, or passes received bytes to the byte-array constructor and reads the getters. Every
 * setter and getter except setMoneyType works on the inherited dataset field. Setters write only
 * when a dataset exists and add a row only when it has none. Getters turn a missing dataset or a
 * null or empty value into "", except getVersion, which falls back to 1.0.2. setMoneyType passes
 * its value to setParam instead.
 */
package com.wellebex.winner.packet.trade;

import com.wellebex.winner.packet.base.ResponsePacket;

/**
 * 账户资金
 * 
 */

public class AccountBalanceQuery extends ResponsePacket {

	/**
	 * 667404 账户资金
	 */
	public AccountBalanceQuery(byte[] abyte0) {
		// The superclass receives the bytes first, and only after its constructor has run is the
		// function id set to FUNCTION_ID2, 667404.
		super(abyte0);
		setFunctionId(FUNCTION_ID2);
	}

	/**
	 * 667404 账户资金
	 */
	public AccountBalanceQuery() {
		// FUNCTION_ID2 is a static final compile-time constant, so passing it to super here
		// compiles even though it is declared further down, and the value 667404 is used.
		super(FUNCTION_ID2);
		// Reads the version and writes it straight back. With no stored version, getVersion yields
		// 1.0.2, so the new packet's version column holds 1.0.2. If dataset is null, setVersion
		// does nothing and only the default is returned.
		setVersion(getVersion());
	}

	/** 服务名667404 */
	public static final int FUNCTION_ID2 = 667404;

	/*
	 * setter
	 */

	public void setConfigBalanceStr(String value) {
		// With no dataset the value is dropped without error. Otherwise the column is added, a row
		// is appended only when the row count is zero, and then the value is written. Because of
		// that check, updateString is never reached on an empty dataset, and the setters of this
		// class never append a second row.
		if (dataset != null) {
			dataset.addColumn("config_balance_str");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("config_balance_str", value);
		}
	}

	/** 交易所类型 */
	public void setExchangeType(String value) {
		if (dataset != null) {
			dataset.addColumn("exchange_type");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("exchange_type", value);
		}
	}

	/**
	 * Same write pattern as the other setters; the init_date text is stored as given, with no
	 * format check in this class.
	 */
	public void setInitDate(String value) {
		if (dataset != null) {
			dataset.addColumn("init_date");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("init_date", value);
		}
	}

	/**
	 * Writes money_type_dest into the dataset, whereas setMoneyType at the end of the class
	 * reaches the packet through setParam, so the two currency fields travel by different calls.
	 */
	public void setMoneyTypeDest(String value) {
		if (dataset != null) {
			dataset.addColumn("money_type_dest");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("money_type_dest", value);
		}
	}

	/** 证券代码 */
	public void setStockCode(String value) {
		if (dataset != null) {
			dataset.addColumn("stock_code");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("stock_code", value);
		}
	}

	/** 用户令牌 */
	public void setUserToken(String value) {
		// The token is written as an ordinary column value; this class neither checks nor clears
		// it.
		if (dataset != null) {
			dataset.addColumn("user_token");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("user_token", value);
		}
	}

	/** 版本号 */
	public void setVersion(String value) {
		// The no-arg constructor calls this with getVersion's result; a later call writes a new
		// value to the same version column.
		if (dataset != null) {
			dataset.addColumn("version");
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString("version", value);
		}
	}

	/*
	 * getter
	 */

	/** [0]账户余额 */
	public String getBookBalance() {
		// Returns "" when there is no dataset. Otherwise reads book_balance and maps both null and
		// a zero-length string to "", so callers get "" instead of null. A non-empty value is read
		// again with getString and returned unchanged. Example: a stored null gives "", a stored
		// 1000.00 gives "1000.00".
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("book_balance");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				// This second getString call re-reads the same column that the check above found
				// non-empty.
				return dataset.getString("book_balance");
			}
		} else {
			return dataset.getString("book_balance");
		}
	}

	/** [0]买卖业务冻结 */
	public String getBusinessFrozenBalance() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("business_frozen_balance");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("business_frozen_balance");
			}
		} else {
			return dataset.getString("business_frozen_balance");
		}
	}

	/** [0]现金负余额 */
	public String getCashMinusBalance() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("cash_minus_balance");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("cash_minus_balance");
			}
		} else {
			return dataset.getString("cash_minus_balance");
		}
	}

	/** [0]两融授信总额度 */
	public String getCrdtTotalQuota() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("crdt_total_quota");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("crdt_total_quota");
			}
		} else {
			return dataset.getString("crdt_total_quota");
		}
	}

	/** [0]两融已用额度 */
	public String getCrdtUsedQuota() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("crdt_used_quota");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("crdt_used_quota");
			}
		} else {
			return dataset.getString("crdt_used_quota");
		}
	}

	/** [0]可用资金 */
	public String getEnableBalance() {
		// The amount comes back as the text stored in the column; callers must parse it before
		// arithmetic and treat "" as absent, not as zero, since an empty column and a missing
		// dataset both map to "".
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("enable_balance");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("enable_balance");
			}
		} else {
			return dataset.getString("enable_balance");
		}
	}

	/** [0]可取资金 */
	public String getFetchBalance() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("fetch_balance");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("fetch_balance");
			}
		} else {
			return dataset.getString("fetch_balance");
		}
	}

	/** [0]可取资金(T1) */
	public String getFetchBalanceT1() {
		// fetch_balance_t1 and fetch_balance_t2 are separate columns read independently; an empty
		// one returns "" and does not fall back to fetch_balance.
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("fetch_balance_t1");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("fetch_balance_t1");
			}
		} else {
			return dataset.getString("fetch_balance_t1");
		}
	}

	/** [0]可取资金(T2) */
	public String getFetchBalanceT2() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("fetch_balance_t2");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("fetch_balance_t2");
			}
		} else {
			return dataset.getString("fetch_balance_t2");
		}
	}

	/** [0]冻结资金 */
	public String getFrozenBalance() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("frozen_balance");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("frozen_balance");
			}
		} else {
			return dataset.getString("frozen_balance");
		}
	}

	/** [0]质押证券市值 */
	public String getImpawnMarketValue() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("impawn_market_value");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("impawn_market_value");
			}
		} else {
			return dataset.getString("impawn_market_value");
		}
	}

	/** [0]质押额度 */
	public String getImpawnQuota() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("impawn_quota");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("impawn_quota");
			}
		} else {
			return dataset.getString("impawn_quota");
		}
	}

	/** [0]申购资金 */
	public String getIpoBalance() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("ipo_balance");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("ipo_balance");
			}
		} else {
			return dataset.getString("ipo_balance");
		}
	}

	/** [0]市值 */
	public String getMarketValue() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("market_value");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("market_value");
			}
		} else {
			return dataset.getString("market_value");
		}
	}

	/** [0]实时买入金额 */
	public String getRealBuyBalance() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("real_buy_balance");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("real_buy_balance");
			}
		} else {
			return dataset.getString("real_buy_balance");
		}
	}

	/** [0]实时卖出金额 */
	public String getRealSellBalance() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("real_sell_balance");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("real_sell_balance");
			}
		} else {
			return dataset.getString("real_sell_balance");
		}
	}

	/** [0]交收资金 */
	public String getSettdayBalance() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("settday_balance");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("settday_balance");
			}
		} else {
			return dataset.getString("settday_balance");
		}
	}

	/** [0]交收资金(T1) */
	public String getSettdayBalanceT1() {
		// Read on its own like the T1 fetch column; an empty settday_balance_t1 does not take the
		// value of settday_balance.
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("settday_balance_t1");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("settday_balance_t1");
			}
		} else {
			return dataset.getString("settday_balance_t1");
		}
	}

	/** [0]专项可取资金 */
	public String getSpecialFetchBalance() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("special_fetch_balance");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("special_fetch_balance");
			}
		} else {
			return dataset.getString("special_fetch_balance");
		}
	}

	/** [0]专项可转资金 */
	public String getSpecialTransferableBalance() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("special_transferable_balance");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("special_transferable_balance");
			}
		} else {
			return dataset.getString("special_transferable_balance");
		}
	}

	/** [0]可转资金 */
	public String getTransferableBalance() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("transferable_balance");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("transferable_balance");
			}
		} else {
			return dataset.getString("transferable_balance");
		}
	}

	/** [0]未回买入金额 */
	public String getUncomeBuyBalance() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("uncome_buy_balance");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("uncome_buy_balance");
			}
		} else {
			return dataset.getString("uncome_buy_balance");
		}
	}

	/** [0]未回卖出金额 */
	public String getUncomeSellBalance() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("uncome_sell_balance");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("uncome_sell_balance");
			}
		} else {
			return dataset.getString("uncome_sell_balance");
		}
	}

	/** [0]解冻资金 */
	public String getUnfrozenBalance() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("unfrozen_balance");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("unfrozen_balance");
			}
		} else {
			return dataset.getString("unfrozen_balance");
		}
	}

	/** [0]已用质押额度 */
	public String getUsedImpawnQuota() {
		if (dataset == null) {
			return "";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("used_impawn_quota");
			if (value == null || value.length() <= 0) {
				return "";
			} else {
				return dataset.getString("used_impawn_quota");
			}
		} else {
			return dataset.getString("used_impawn_quota");
		}
	}

	/** [0]版本号 */
	public String getVersion() {
		// Unlike the other getters, the fallback is 1.0.2, not "". With no dataset, or a null or
		// empty version column, this returns 1.0.2, and the no-arg constructor relies on that to
		// seed the version column.
		if (dataset == null) {
			return "1.0.2";
		}
		if ("String".equals("String")) {
			String value = dataset.getString("version");
			if (value == null || value.length() <= 0) {
				return "1.0.2";
			} else {
				return dataset.getString("version");
			}
		} else {
			return dataset.getString("version");
		}
	}

	/**
	 * Does not touch dataset directly and has no null-dataset check of its own; money_type goes to
	 * the inherited setParam instead.
	 */
	public void setMoneyType(String value) {
		setParam("money_type", value);
	}
}
