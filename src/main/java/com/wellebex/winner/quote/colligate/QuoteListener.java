package com.wellebex.winner.quote.colligate;

import android.os.Bundle;

import com.wellebex.armo.sdk.common.busi.quote.RealtimeMessage;
import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.winner.model.Stock;

import java.util.List;

/**
 * Receives the quote packets of one stock for the index, cultural and futures detail panels.
 */
public interface QuoteListener {

	void showNoData();

	void onStockChanged(Stock stock);

	void onStockExtra(Stock stock, Bundle bundle);

	void onRealTimePacket(Stock stock, RealtimeMessage realTimePacket);

	void onFieldsPacket(Stock stock, StockQuote fieldsPacket);

	void onByteListPacket(Stock stock, List<Byte> values);

	void onFlagChanged(boolean isUpDownFlag);
}
