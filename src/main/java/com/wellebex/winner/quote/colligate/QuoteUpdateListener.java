/*
 * Callbacks through which quote data reaches the detail panels; the implementations here act on
 * the callbacks they need and leave the rest empty.
 */
package com.wellebex.winner.quote.colligate;

import android.os.Bundle;

import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSnapshot;
import com.wellebex.winner.model.Stock;

import java.util.List;

public abstract interface QuoteUpdateListener
{
  public abstract void onBundleUpdated(Stock paramStock, Bundle paramBundle);

  public abstract void onQuoteUpdated(Stock paramStock, StockQuote paramStockQuote);

  public abstract void onStateChanged(boolean paramBoolean);

  public abstract void onStockChanged(Stock paramStock);

  public abstract void onTickUpdated(Stock paramStock, List<Byte> paramList);

  public abstract void onTradeUpdated(Stock paramStock, QuoteSnapshot paramQuoteSnapshot);

  /**
   * Implementations here put the no_data string into each field they bind.
   */
  public abstract void showNoData();
}
