/*
 * Mutable holder for one order's stock code, name, price and price type, with string constants for
 * buy or sell and for limit or market price.
 */
package com.wellebex.winner.trade.bus.stock;

/**
 * stores the values of an order: stock code, stock name, price and price type
 *
 */
public class OrderParams {

	public static final String BUY_TYPE = "1";
	public static final String SELL_TYPE = "2";
	
	public static final String LIMIT_PRICE_TYPE = "1";
	public static final String MARKET_PRICE_TYPE = "2";

	private String stockCode;
	private String stockName;
	private String price;
	/**
	 * A new instance uses MARKET_PRICE_TYPE ("2") until setPriceType is called, while price stays
	 * null until setPrice.
	 */
	private String priceType = MARKET_PRICE_TYPE;
	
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
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPriceType() {
		return priceType;
	}
	public void setPriceType(String priceType) {
		this.priceType = priceType;
	}
	
	
}
