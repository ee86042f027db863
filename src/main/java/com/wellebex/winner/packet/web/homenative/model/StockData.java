/*
 * Serializable code-and-name pair for a feed card, kept behind plain accessors.
 */
package com.wellebex.winner.packet.web.homenative.model;

import java.io.Serializable;

/**
 * Stock shown on a home feed card.
 */
public class StockData implements Serializable {

	/**
	 * Both fields are free strings, and neither setter checks their format or null.
	 */
	private String stockCode;
	private String stockName;

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}
}
