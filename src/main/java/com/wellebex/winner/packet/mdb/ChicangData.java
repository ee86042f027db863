package com.wellebex.winner.packet.mdb;

/**
 * Position row of the maidan position query.
 */
public class ChicangData {

	private int id;
	private String exchange_type;
	private String stock_account;
	private String stock_code;
	private String stock_name;
	private String current_amount;
	private String enable_amount;
	private String last_price;
	private String cost_price;
	private String income_balance;
	private String market_value;
	private String money_type;
	private String position_str;
	private String day_income_balance;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getExchange_type() {
		return exchange_type;
	}

	public void setExchange_type(String exchange_type) {
		this.exchange_type = exchange_type;
	}

	public String getStock_account() {
		return stock_account;
	}

	public void setStock_account(String stock_account) {
		this.stock_account = stock_account;
	}

	public String getStock_code() {
		return stock_code;
	}

	public void setStock_code(String stock_code) {
		this.stock_code = stock_code;
	}

	public String getStock_name() {
		return stock_name;
	}

	public void setStock_name(String stock_name) {
		this.stock_name = stock_name;
	}

	public String getCurrent_amount() {
		return current_amount;
	}

	public void setCurrent_amount(String current_amount) {
		this.current_amount = current_amount;
	}

	public String getEnable_amount() {
		return enable_amount;
	}

	public void setEnable_amount(String enable_amount) {
		this.enable_amount = enable_amount;
	}

	public String getLast_price() {
		return last_price;
	}

	public void setLast_price(String last_price) {
		this.last_price = last_price;
	}

	public String getCost_price() {
		return cost_price;
	}

	public void setCost_price(String cost_price) {
		this.cost_price = cost_price;
	}

	public String getIncome_balance() {
		return income_balance;
	}

	public void setIncome_balance(String income_balance) {
		this.income_balance = income_balance;
	}

	public String getMarket_value() {
		return market_value;
	}

	public void setMarket_value(String market_value) {
		this.market_value = market_value;
	}

	public String getMoney_type() {
		return money_type;
	}

	public void setMoney_type(String money_type) {
		this.money_type = money_type;
	}

	public String getPosition_str() {
		return position_str;
	}

	public void setPosition_str(String position_str) {
		this.position_str = position_str;
	}

	public String getDay_income_balance() {
		return day_income_balance;
	}

	public void setDay_income_balance(String day_income_balance) {
		this.day_income_balance = day_income_balance;
	}
}
