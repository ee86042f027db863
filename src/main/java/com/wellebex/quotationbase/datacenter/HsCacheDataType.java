package com.wellebex.quotationbase.datacenter;

/** Kind of cached quote data; DBCacheManager maps each to its table. */
public enum HsCacheDataType {
	REALTIME, TREND, KLINE, SORTLIST
}
