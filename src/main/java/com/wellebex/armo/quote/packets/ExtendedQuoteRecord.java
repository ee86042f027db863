/*
 * Parses a quote record that starts with a 4-byte prefix of two little-endian shorts, followed by
 * the usual layout: 8-byte code info, a detail block whose size depends on market mode and code
 * type, then the base quote data. It stores each part through QuoteRecord's setters, so the
 * parent's parsing constructor never runs.
 */
package com.wellebex.armo.quote.packets;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.StockOtherData;
import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.t2sdk.codec.LittleEndian;

public class ExtendedQuoteRecord
        extends QuoteRecord {
    private short flags;
    private short count;
    
    public ExtendedQuoteRecord() {
    }
    
    public ExtendedQuoteRecord(byte[] candidate)
            throws Exception {
        this(candidate, 0);
    }
    
    public ExtendedQuoteRecord(byte[] candidate, int offset) throws Exception {
        int pos = offset;
        this.flags = LittleEndian.readShort(candidate, pos);
        pos += 2;
        this.count = LittleEndian.readShort(candidate, pos);
        pos += 2;
        CodeInfo codeInfo = new CodeInfo(candidate, pos);
        setCodeInfo(codeInfo);
        pos += 8;
        StockOtherData detail = null;
        // In mode 64 the high byte of the code type picks the detail size; for example, a type of
        // 0x1203 masks to 0x1200 (4608), which selects the 36-byte form.
        switch (AppContext.getInstance().getMarketType()) {
            case 64:
                CodeInfo i = getCodeInfo();
                if (i != null) {
                    // These code type groups carry the extended detail block
                    int type = i.getCodeType() & 0xFF00;
                    if ((type == 4352) || (type == 4608) || (type == 4864)) {
                        detail = new StockOtherData(candidate, pos, true);
                        pos += 36;
                    } else {
                        detail = new StockOtherData(candidate, pos, false);
                        pos += 24;
                    }
                }
                break;
            default:
                detail = new StockOtherData(candidate, pos, false);
                pos += 24;
        }
        setDetail(detail);
        // Unlike QuoteRecord, this passes true as the extra parse argument. The inherited
        // detailSize stays -1, so getLength falls back to StockOtherData.getSize().
        setBase(QuoteData.parse(codeInfo, candidate, pos, true));
    }

    public short getFlags() {
        return this.flags;
    }
    
    public short getCount() {
        return this.count;
    }
}
