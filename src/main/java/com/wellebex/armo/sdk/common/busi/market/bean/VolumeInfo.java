package com.wellebex.armo.sdk.common.busi.market.bean;

public abstract interface VolumeInfo extends QuoteBase
{
	public abstract long getVolume();

	public abstract long getAmount();
}
