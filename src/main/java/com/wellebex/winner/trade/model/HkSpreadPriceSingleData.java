/*
 * Serializable record of one spread tier: the spread to use, the tier bounds it applies within,
 * and the price range in effect when it was set. It also carries a scale factor that defaults to
 * 1000. All values are plain doubles with direct getters and setters and no validation.
 */
package com.wellebex.winner.trade.model;

import java.io.Serializable;

/**
 * 港股价差数据明细,单条价差数据
 */
public class HkSpreadPriceSingleData implements Serializable{
	
	private static final long serialVersionUID = 4993590464520764211L;
	
	/**
	 * Only carried along: no method here applies it to the double fields.
	 */
	private int scale = 1000;//缩放比
	
	private double preSpreadValue;//上一个档的值,小于这个值才能适用于这档价差

	private double nextSpreadValue;//下一个档的值,大于等于这个值才能适用于这档价差
	
	private double spreadValue;//设定的价差
	
	private double priceFrom;//设值时的价格，不能大于等于此价格
	
	private double priceTo;//设值时的价格，不能小于此价格

	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	/**
	 * Nothing here enforces the order of the bounds; setters accept any values, so callers must
	 * keep the tier range consistent themselves.
	 */
	public double getPreSpreadValue() {
		return preSpreadValue;
	}

	public void setPreSpreadValue(double preSpreadValue) {
		this.preSpreadValue = preSpreadValue;
	}

	public double getNextSpreadValue() {
		return nextSpreadValue;
	}

	public void setNextSpreadValue(double nextSpreadValue) {
		this.nextSpreadValue = nextSpreadValue;
	}

	public double getSpreadValue() {
		return spreadValue;
	}

	public void setSpreadValue(double spreadValue) {
		this.spreadValue = spreadValue;
	}

	public double getPriceFrom() {
		return priceFrom;
	}

	public void setPriceFrom(double priceFrom) {
		this.priceFrom = priceFrom;
	}

	public double getPriceTo() {
		return priceTo;
	}

	public void setPriceTo(double priceTo) {
		this.priceTo = priceTo;
	}
	
}
