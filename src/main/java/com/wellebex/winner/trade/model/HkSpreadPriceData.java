/*
 * Serializable holder for a spread table: the minimum and maximum spread that may be set, and a
 * list of single-tier entries. Every field is read and replaced directly, and the list is null
 * until set.
 */
package com.wellebex.winner.trade.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 港股价差数据
 */
public class HkSpreadPriceData implements Serializable {
	
	/**
	 * Fixed serial id, so data written earlier can still be read while the fields stay compatible.
	 */
	private static final long serialVersionUID = -1861325190750213165L;
	
	private double minSpreadPrice;//最小可设置的价差
	
	private double maxSpreadPrice;//最大可设置的价差
	
	/**
	 * Stores the given list itself, so later changes to that list show through this object.
	 */
	private ArrayList<HkSpreadPriceSingleData> singleDatas;//单条价差数据

	public double getMinSpreadPrice() {
		return minSpreadPrice;
	}

	public void setMinSpreadPrice(double minSpreadPrice) {
		this.minSpreadPrice = minSpreadPrice;
	}

	public double getMaxSpreadPrice() {
		return maxSpreadPrice;
	}

	public void setMaxSpreadPrice(double maxSpreadPrice) {
		this.maxSpreadPrice = maxSpreadPrice;
	}

	public ArrayList<HkSpreadPriceSingleData> getSingleDatas() {
		return singleDatas;
	}

	public void setSingleDatas(ArrayList<HkSpreadPriceSingleData> singleDatas) {
		this.singleDatas = singleDatas;
	}
	
}
