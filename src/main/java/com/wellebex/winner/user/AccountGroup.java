/*
 * Holds one named and coded group of trade accounts; the expandable account list shows the group
 * as a header row and each account as a child row.
 */
package com.wellebex.winner.user;

import com.wellebex.winner.model.TradeAccount;

import java.util.ArrayList;
import java.util.List;

public class AccountGroup {
	private String name;
	private String code;
	/**
	 * Starts as an empty list, so a new group reports zero accounts instead of null.
	 */
	private List<TradeAccount> accounts = new ArrayList<TradeAccount>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<TradeAccount> getAccounts() {
		return accounts;
	}

	public void setAccounts(List<TradeAccount> tradeAccounts) {
		this.accounts = tradeAccounts;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
