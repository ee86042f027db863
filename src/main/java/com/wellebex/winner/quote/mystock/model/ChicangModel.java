/*
 * Serializable holder for one holding record, from the code and mobile number down to the last
 * price. Every quantity, price and profit or loss is kept as a String, so any parsing, rounding or
 * number formatting is left to the code that reads it. Only plain getters and setters are defined,
 * with no checks, defaults or derived values, so fields stay null until set.
 */
package com.wellebex.winner.quote.mystock.model;

import java.io.Serializable;

/**
 * 持仓实体模型
 */
public class ChicangModel implements Serializable {

	/**
	 * Fixed version for Java serialization; changing it makes instances serialized under the old
	 * value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String hs_openid;
	private String mobile; // 手机号
	private String stock_code; // 证券代码
	/**
	 * Current and available amounts are stored separately and nothing here checks one against the
	 * other.
	 */
	private String current_amount; // 当前数量
	private String enable_amount; // 可用数量
	private String cost_price; // 当前成本
	private String day_income_balance; // 当日盈亏
	private String income_balance; // 浮动盈亏
	private String market_value; // 证券市值
	private String money_type; // 货币种类
	private String last_price; // 最新价格
	/**
	 * Kept apart from last_price; no code here links the two or copies one into the other.
	 */
	private String new_price;

	public String getHs_openid() {
		return hs_openid;
	}

	public void setHs_openid(String hs_openid) {
		this.hs_openid = hs_openid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getStock_code() {
		return stock_code;
	}

	public void setStock_code(String stock_code) {
		this.stock_code = stock_code;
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

	public String getCost_price() {
		return cost_price;
	}

	public void setCost_price(String cost_price) {
		this.cost_price = cost_price;
	}

	public String getDay_income_balance() {
		return day_income_balance;
	}

	public void setDay_income_balance(String day_income_balance) {
		this.day_income_balance = day_income_balance;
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

	public String getLast_price() {
		return last_price;
	}

	public void setLast_price(String last_price) {
		this.last_price = last_price;
	}

	public String getNew_price() {
		return new_price;
	}

	public void setNew_price(String new_price) {
		this.new_price = new_price;
	}

	/**
	 * Static accessor for the serialization constant; it is not part of any instance's state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
