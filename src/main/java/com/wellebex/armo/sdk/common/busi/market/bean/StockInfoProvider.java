package com.wellebex.armo.sdk.common.busi.market.bean;

import com.wellebex.armo.quote.StockDetailInfo;

public abstract interface StockInfoProvider extends QuoteBase
{
	public abstract StockDetailInfo getStockInfo();
}
