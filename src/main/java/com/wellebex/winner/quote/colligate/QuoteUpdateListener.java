/*
 * Callbacks a quote panel implements, each taking a Stock with its quote, snapshot, bundle or
 * field list. The panels here fill only the callbacks they display and leave the rest empty.
 */
package com.wellebex.winner.quote.colligate;

import android.os.Bundle;

import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSnapshot;
import com.wellebex.winner.model.Stock;

import java.util.List;

public abstract interface QuoteUpdateListener
{
  public abstract void onBundleUpdated(Stock stock, Bundle bundle);

  public abstract void onQuoteUpdated(Stock stock, StockQuote quote);

  public abstract void onStateChanged(boolean state);

  public abstract void onStockChanged(Stock stock);

  public abstract void onTickUpdated(Stock stock, List<Byte> fieldList);

  public abstract void onTradeUpdated(Stock stock, QuoteSnapshot snapshot);

  public abstract void showNoData();
}
