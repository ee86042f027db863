package com.wellebex.winner.model;

/**
 * A bank account bound to a fund account, as listed by the bank transfer queries. The session
 * keeps the list in its market-1 options slot (getOptions(1)/setShOptions).
 */
public class BankAccount extends TradeSettings {

	private String bankNo;
	private String bankName;
	private String bankAccount;
	private String fundAccount;
	private String moneyType;
	private String passwordFlag;

	public String getBankNo() {
		return bankNo;
	}

	public void setBankNo(String bankNo) {
		this.bankNo = bankNo;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	public String getFundAccount() {
		return fundAccount;
	}

	public void setFundAccount(String fundAccount) {
		this.fundAccount = fundAccount;
	}

	public String getMoneyType() {
		return moneyType;
	}

	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}

	public String getPasswordFlag() {
		return passwordFlag;
	}

	public void setPasswordFlag(String passwordFlag) {
		this.passwordFlag = passwordFlag;
	}
}
