/*
 * Mutable quote snapshot for one code: bid and ask, day high and low, previous close, limit price,
 * a status and day income. The code is set once in the constructor and has no setter. Every other
 * field can be replaced through its own setter.
 */
package com.wellebex.winner.trade.model;

/**
 * 报价信息实体类
 *
 */

public class QuoteInfo{

	/**
	 * The literal is below float precision and rounds to the smallest positive float, about
	 * 1.4e-45, which is Float.MIN_VALUE.
	 */
	public static final float MIN_FLOAT = (float) 0.000000000000000000000000000000000000000000001;
	/**
	 * 代码
	 */
	private String code;//代码	
	/**
	 * 买价
	 */
	private float buyPrice;//买价	
	/**
	 * 卖价
	 */
	private float sellPrice;//卖价	
	/**
	 * 当日高价
	 */
	private float highPrice;
	/**
	 * 当日低价
	 */
	private float lowPrice;
	/**
	 * 昨收价
	 */
	private float prevClose;//昨收价
	/**
	 * 涨停价
	 */
	private float limitPrice;
	/**
	 * 报价状态
	 */
	private TypeName type;
	/**
	 * 当日盈亏
	 */
	private float dayIncome;
	
	/**
	 * Only the code is filled in; every price and the day income start at 0, and the status starts
	 * null until set.
	 */
	public QuoteInfo(String code) {
		this.code = code;
	}
	
	public float getBuyPrice() {
		return buyPrice;
	}
	public void setBuyPrice(float buyPrice) {
		this.buyPrice = buyPrice;
	}
	public float getSellPrice() {
		return sellPrice;
	}
	public void setSellPrice(float sellPrice) {
		this.sellPrice = sellPrice;
	}
	public float getHighPrice() {
		return highPrice;
	}
	public void setHighPrice(float highPrice) {
		this.highPrice = highPrice;
	}
	public float getLowPrice() {
		return lowPrice;
	}
	public void setLowPrice(float lowPrice) {
		this.lowPrice = lowPrice;
	}
	public float getPrevClose() {
		return prevClose;
	}
	public void setPrevClose(float prevClose) {
		this.prevClose = prevClose;
	}
	
	/**
	 * Stores the value as given, with no check against the previous close or the day's prices.
	 */
	public void setLimitPrice(float limitPrice) {
		this.limitPrice = limitPrice;
	}

	public float getLimitPrice() {
		return limitPrice;
	}

	public String getCode() {
		return code;
	}

	public void setType(TypeName type) {
		this.type = type;
	}

	public TypeName getType() {
		return type;
	}

	public float getDayIncome() {
		return dayIncome;
	}

	public void setDayIncome(float dayIncome) {
		this.dayIncome = dayIncome;
	}
}
