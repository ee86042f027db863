package com.wellebex.winner.trade.bus.stock;

/**
 * One stock's quote as the sell policy reads it: code, market, and the last, bid, ask and base
 * prices.
 */
public class StockQuotation {

	private final String code;
	private final int marketType;
	private final float lastPrice;
	private final float bidPrice;
	private final float askPrice;
	private final float basePrice;

	public StockQuotation(String code, int marketType, float lastPrice, float bidPrice,
			float askPrice, float basePrice) {
		this.code = code;
		this.marketType = marketType;
		this.lastPrice = lastPrice;
		this.bidPrice = bidPrice;
		this.askPrice = askPrice;
		this.basePrice = basePrice;
	}

	public String getCode() {
		return code;
	}

	public int getMarketType() {
		return marketType;
	}

	public float getLastPrice() {
		return lastPrice;
	}

	public float getBidPrice() {
		return bidPrice;
	}

	public float getAskPrice() {
		return askPrice;
	}

	public float getBasePrice() {
		return basePrice;
	}
}
