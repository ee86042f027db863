package com.wellebex.quotewidget.item;

/** A market type entry of the quote menu. */
public class MarketTypeItem {
}
