package com.wellebex.winner.quote.colligate;

import android.os.Bundle;

import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.winner.model.Stock;

import java.util.List;

/**
 * Receives the quote packets of one stock for the index, cultural and futures detail panels.
 */
public interface QuoteListener {

	void showNoData();

	void onStockChanged(Stock stock);

	void onStockExtra(Stock stock, Bundle bundle);

	void onRealTimePacket(Stock stock, QuoteRealTimePacket realTimePacket);

	void onFieldsPacket(Stock stock, QuoteFieldsPacket fieldsPacket);

	void onByteListPacket(Stock stock, List<Byte> values);

	void onFlagChanged(boolean isUpDownFlag);
}
