package com.wellebex.winner.model;

/**
 * A bank account bound to a fund account, as listed by the bank transfer queries. The session
 * keeps the list in its market-1 options slot (getOptions(1)/setShOptions). The transfer screen reads
 * the bank number as the label, the bank name as the hint and the money type as the note.
 */
public class BankAccount extends TradeSettings {

	private String bankAccount;
	private String fundAccount;
	private String passwordFlag;

	public String getBankNo() {
		return getLabel();
	}

	public void setBankNo(String bankNo) {
		setLabel(bankNo);
	}

	public String getBankName() {
		return getHint();
	}

	public void setBankName(String bankName) {
		setHint(bankName);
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
		return getNote();
	}

	public void setMoneyType(String moneyType) {
		setNote(moneyType);
	}

	public String getPasswordFlag() {
		return passwordFlag;
	}

	public void setPasswordFlag(String passwordFlag) {
		this.passwordFlag = passwordFlag;
	}
}
