/*
 * Adds getter-only accessors to QuoteBase, so an implementer must supply both sets. The weighted
 * price comes both as a float and as text, and the counters are ints.
 */
package com.wellebex.armo.sdk.common.busi.market.bean;

/**
 * 扩展的证券类产品报价接口。
 * 
 */
public interface ExtendedQuote extends QuoteBase {

	public float getWeightedPrice();

	public String getWeightedPriceText();
	
	public int getRiseCount();

	public int getFallCount();

	public int getFlatCount();

	public int getTotalCount();

	public float getNetValue();

	public int getRiseLimitCount();

	public int getFallLimitCount();

	public int getSellLevelCount();

	public int getBuyLevelCount();

	public int getTradeCount();

	public long getRawBuyVolume();

	public long getRawSellAmount();

}
