/*
 * Common read interface that both trade-detail packets in this package implement, so callers can
 * read the current trade record without knowing which reply format was parsed.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;

public interface TradeDataSource {

	public void reset();
	public boolean hasData();
	public boolean applyCode(CodeInfo code);
	public void refresh();
	public short getPrecision();
	public int getCount();
	public float getLatestPrice();
	public long getVolume();
	public float getAvgPrice();
	public float getPreClose();
	public long getTotalAmount();

}
