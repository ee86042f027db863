/*
 * Extends QuoteBase with four more read-only accessors: three floats and one text form.
 */
package com.wellebex.armo.sdk.common.busi.market.bean;

/**
 * 扩展的指数报价接口。
 * 
 */
public interface IndexQuote extends QuoteBase {

	public float getIopv();

	public String getNetValueText();

	public float getPrevSettle();

	public float getFairPrice();
	
}
