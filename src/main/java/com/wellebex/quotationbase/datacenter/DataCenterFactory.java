/*
 * Hands out one lazily created H5DataCenter as the IDataCenter for every caller; the overloads
 * taking a DataCenters value or a Stock all resolve to that same instance.
 */
package com.wellebex.quotationbase.datacenter;

import android.content.Context;

import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;

public class DataCenterFactory {
	/**
	 * GDTK行情数据中心：用于访问GDTK行情接口
	 */
	static IDataCenter sDtkDataCenter;

	/**
	 * H5行情数据中心：用于访问H5行情接口
	 */
	static IDataCenter sH5DataCenter;
	private static Context mContext;

	/**
	 * The first call builds the instance with its context; later calls return it unchanged, though
	 * each one stores its context in mContext.
	 */
	public static IDataCenter getDataCenter(Context context) {
		mContext = context;
		if(sH5DataCenter == null)
		{
			sH5DataCenter =  new H5DataCenter(context);
		}
		return sH5DataCenter;
	}

	public enum DataCenters {
		H5, DTK
	};

	public static IDataCenter getDataCenter(Context pContext,
			DataCenters dataCenters) {
		switch (dataCenters) {
		case DTK:
			return getDataCenter(pContext);
		case H5:
			return getDataCenter(pContext);

		default:
			return null;
		}

	}

	/**
	 * Both outcomes of the US-stock check return the H5 data center.
	 */
	public static IDataCenter getDataCenter(Context context,Stock stock)
	{
		if (QWQuoteBase.isUsStock(stock)) {
			return getDataCenter(context, DataCenters.H5);
		}else{
			return getDataCenter(context, DataCenters.H5);
		}
	}

}
