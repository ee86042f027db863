/*
 * Quote data combining QuoteBase and ValueIndicators, adding a float ratio.
 */
package com.wellebex.armo.sdk.common.busi.market.bean;

public abstract interface FloatQuoteInfo extends QuoteBase, ValueIndicators
{
	public abstract float getRatio();
}
