/*
 * Common read-only quote contract that ExtendedQuote and IndexQuote extend. Prices are declared
 * both as floats and as text, volumes as longs, and no setters are declared.
 */
package com.wellebex.armo.sdk.common.busi.market.bean;

import com.wellebex.armo.quote.CodeInfo;

/**
 * 证券类产品报价基础接口。
 * 
 */
public interface QuoteBase {

	public CodeInfo getCodeInfo();
	
	public int getHandUnit();

	public String getLastPriceText();

	public String getHighestPriceText();

	public String getLowestPriceText();

	public String getStockName();

	public String getStartPriceText();

	public String getReferencePriceText();

	/**
	 * Float versions of the text getters above; the interface itself does not tie the two forms
	 * together.
	 */
	public float getLastPrice();

	public float getHighestPrice();

	public float getLowestPrice();

	public float getStartPrice();

	public float getReferencePrice();

	public float getChangeRatio();

	public float getTotalAmount();

	public long getTotalVolume();

	public float getTurnoverRate();

	public long getCurrentVolume();

}
