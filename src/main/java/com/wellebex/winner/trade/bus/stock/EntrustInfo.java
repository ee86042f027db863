/*
 * Serializable bean for one avg_info entry of a maidan order; every field is a string kept exactly
 * as set, with no parsing or checks.
 */
package com.wellebex.winner.trade.bus.stock;

import java.io.Serializable;

/**
 * One entry of a maidan order's avg_info: what has been filled (amount, average price), the entrust
 * sent, and the strategy's rates and original price.
 */
public class EntrustInfo implements Serializable {

	/**
	 * A fixed version id keeps serialized copies compatible while the fields match.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The filled amount and average price are kept as text, so numeric use needs parsing, and both
	 * are null until set.
	 */
	private String amount;
	private String price;
	private String entrust_bs;
	/**
	 * The amount and price of the entrust that was sent, kept apart from what has been filled.
	 */
	private String entrust_amount;
	private String entrust_price;
	/**
	 * The strategy's rates are kept as text, so any unit or percent form is whatever the source
	 * gave.
	 */
	private String fallRate;
	private String reboundRate;
	private String policyprice;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setEntrust_bs(String entrust_bs) {
		this.entrust_bs = entrust_bs;
	}

	public String getEntrust_amount() {
		return entrust_amount;
	}

	public void setEntrust_amount(String entrust_amount) {
		this.entrust_amount = entrust_amount;
	}

	public String getEntrust_price() {
		return entrust_price;
	}

	public void setEntrust_price(String entrust_price) {
		this.entrust_price = entrust_price;
	}

	public String getFallRate() {
		return fallRate;
	}

	public void setFallRate(String fallRate) {
		this.fallRate = fallRate;
	}

	public String getReboundRate() {
		return reboundRate;
	}

	public void setReboundRate(String reboundRate) {
		this.reboundRate = reboundRate;
	}

	public void setPolicyprice(String policyprice) {
		this.policyprice = policyprice;
	}
}
