package com.wellebex.winner.quote.tdc.data;

/**
 * One watchlist quote row: a quote row plus the market value (field 91).
 */
public class QuoteMyStockData extends QuoteStockData {

    private static final long serialVersionUID = 1L;

    private long marketValue;

    public long getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(long marketValue) {
        this.marketValue = marketValue;
    }
}
