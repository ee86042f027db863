/*
 * Parses a quote group in which every record is built as an ExtendedQuoteRecord, by passing true
 * as QuoteGroup's extended flag.
 */
package com.wellebex.armo.quote.packets;

/**
 * 扩展型行情数据组
 *
 */
public class ExtendedQuoteGroup extends QuoteGroup {

    public ExtendedQuoteGroup(byte[] data) throws Exception {
        this(data, 0);
    }

    public ExtendedQuoteGroup(byte[] data, int offset) throws Exception {
        super(data, offset, true);
    }
}
