/*
 * Holds one quote entry parsed from a byte buffer: an 8-byte CodeInfo, a StockOtherData detail
 * block, and a QuoteData body chosen by QuoteData.parse. In mode 64 the code type decides between
 * a 36-byte and a 24-byte detail block; in other modes the block is 24 bytes. The number of detail
 * bytes actually consumed is kept so that getLength can report the record's full span.
 */
package com.wellebex.armo.quote.packets;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.StockOtherData;
import com.wellebex.armo.sdk.common.config.AppContext;

public class QuoteRecord {
    private CodeInfo codeInfo;
    private StockOtherData detail;
    private QuoteData base;
    /**
     * A value of -1 marks a record not built by the parsing constructor; getLength then uses
     * StockOtherData.getSize() instead.
     */
    private int detailSize = -1;
    
    public QuoteRecord() {
    }
    
    public QuoteRecord(byte[] candidate) throws Exception {
        this(candidate, 0);
    }
    
    public QuoteRecord(byte[] candidate, int offset) throws Exception {
        int pos = offset;
        this.codeInfo = new CodeInfo(candidate, pos);
        pos += 8;
        
        switch (AppContext.getInstance().getMarketType()) {
            case 64:
                CodeInfo i = getCodeInfo();
                if (i != null) {
                    // These code type groups carry the extended detail block
                    int type = i.getCodeType() & 0xFF00;
                    if ((type == 4352) || (type == 4608) || (type == 4864)) {
                        this.detail = new StockOtherData(candidate, pos, true);
                        pos += 36;
                    } else {
                        this.detail = new StockOtherData(candidate, pos, false);
                        pos += 24;
                    }
                }
                break;
            default:
                this.detail = new StockOtherData(candidate, pos, false);
                pos += 24;
        }
        // Subtracting the 8 code-info bytes leaves only the detail step, 36 or 24.
        this.detailSize = pos - offset - 8;
        this.base = QuoteData.parse(this.codeInfo, candidate, pos);
    }
    
    public CodeInfo getCodeInfo() {
        return this.codeInfo;
    }
    
    public void setCodeInfo(CodeInfo codeInfo) {
        this.codeInfo = codeInfo;
    }
    
    public StockOtherData getDetail() {
        return this.detail;
    }
    
    public void setDetail(StockOtherData detail) {
        this.detail = detail;
    }
    
    public QuoteData getBase() {
        return this.base;
    }
    
    public void setBase(QuoteData base) {
        this.base = base;
    }
    
    public int getLength() {
        // This uses the detail step taken while parsing, or StockOtherData.getSize() when the
        // record was not parsed. It throws NullPointerException if base was never set, as after the no-arg
        // constructor.
        return (this.detailSize >= 0 ? this.detailSize : StockOtherData.getSize()) + 8 + this.base.getDataLength();
    }
}
