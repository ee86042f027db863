/*
 * Decodes one fixed 56-byte trade-list record: a 2-byte market, a 2-byte sequence, an 8-byte
 * CodeInfo, 24 bytes handed to StockOtherData with false, and a 20-byte PriceSnapshot. The fields
 * are read in this order from the offset, and the setters replace decoded values without touching
 * the buffer.
 */
package com.wellebex.armo.quote.trade;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.StockOtherData;
import com.wellebex.armo.t2sdk.codec.LittleEndian;

public class TradeEntry {
    /**
     * 2+2+8+24+20 = 56, which TradeEntryListResponse uses as the per-entry stride.
     */
    public static final int SIZE = 56;

    private short market;
    private short sequence;
    private CodeInfo code;
    private StockOtherData name;
    private PriceSnapshot snapshot;

    public TradeEntry(byte[] rawData) throws Exception {
        this(rawData, 0);
    }

    public TradeEntry(byte[] rawData, int offset) throws Exception {
        market = LittleEndian.readShort(rawData, offset); offset += 2;
        sequence = LittleEndian.readShort(rawData, offset); offset += 2;
        code = new CodeInfo(rawData, offset);
        offset += 8;
        // Starts 12 bytes into the record; offset then skips 24 bytes, whatever StockOtherData
        // itself reads.
        name = new StockOtherData(rawData,offset,false);
        offset += 24;
        // Begins at record offset 36 and spans the last 20 bytes.
        snapshot = new PriceSnapshot(rawData, offset);
        offset += PriceSnapshot.SIZE;
    }


    public short getMarket() { return market; }
    public void setMarket(short market) { this.market = market; }

    public short getSequence() { return sequence; }
    public void setSequence(short sequence) { this.sequence = sequence; }

    public CodeInfo getCode() { return code; }
    public void setCode(CodeInfo code) { this.code = code; }

    public PriceSnapshot getSnapshot() { return snapshot; }
    public void setSnapshot(PriceSnapshot snapshot) { this.snapshot = snapshot; }

    public StockOtherData getName() {  return name;  }
    public void setName(StockOtherData name) { this.name = name;  }

    public static int getSize() { return SIZE; }
}
