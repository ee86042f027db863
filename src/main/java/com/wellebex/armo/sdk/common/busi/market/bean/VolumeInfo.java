package com.wellebex.armo.sdk.common.busi.market.bean;

public abstract interface VolumeInfo extends QuoteBase
{
	public abstract long getRawBuyVolume();

	public abstract long getRawSellAmount();
}
