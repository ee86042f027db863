/*
 * Decodes one 17-byte trade record: a 4-byte time, an 8-byte CodeInfo, a single type byte and a
 * 4-byte amount.
 */
package com.wellebex.armo.quote.trade;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.t2sdk.codec.LittleEndian;

public class TradeRecord {
    /**
     * 4+8+1+4 = 17; TradeRecordListResponse uses it both as the stride and to bound how many
     * records fit.
     */
    public static int SIZE = 17;
    private long time;
    private CodeInfo code;
    private byte type;
    private long amount;

    public TradeRecord(byte [] rawData){
        this(rawData,0);
    }

    public TradeRecord(byte[] rawData, int offset) {
        time = LittleEndian.readInt(rawData, offset);
        offset += 4;
        code = new CodeInfo(rawData, offset);
        offset += 8;
        // Stored as a signed byte, so values of 0x80 and above read as negative.
        type = rawData[offset];
        offset += 1;
        // Starts at byte 13 of the record.
        amount = LittleEndian.readInt(rawData, offset);
        offset += 4;
    }

    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }

    public CodeInfo getCode() { return code; }
    public void setCode(CodeInfo code) { this.code = code; }

    public byte getType() {return type;}
    public void setType(byte type) {this.type = type;}

    public long getAmount() {return amount; }
    public void setAmount(long amount) {this.amount = amount;}

}
