/*
 * Parses a reply made of a 16-byte PacketHeader, a 2-byte count, a 2-byte value kept as extra,
 * then that many 56-byte TradeEntry records appended in buffer order.
 */
package com.wellebex.armo.quote.trade;

import com.wellebex.armo.quote.PacketBase;
import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.t2sdk.codec.LittleEndian;

import java.util.ArrayList;
import java.util.List;

public class TradeEntryListResponse extends PacketBase {

    private short count;
    private short extra;
    private List<TradeEntry> entries;

    public TradeEntryListResponse(byte[] rawData) throws Exception {
        this(rawData, 0);
    }

    public TradeEntryListResponse(byte[] rawData, int offset) throws Exception {
        header = new PacketHeader(rawData, offset);
        offset += 16;
        // Both shorts are read with LittleEndian, and entries start 20 bytes past offset.
        count = LittleEndian.readShort(rawData, offset); offset += 2;
        extra = LittleEndian.readShort(rawData, offset); offset += 2;
        entries = new ArrayList<TradeEntry>(count);
        // The declared count is used as is; entry i is read at offset + 20 + 56 * i, and a count
        // of zero leaves an empty list.
        for (int i = 0; i < count; i++) {
            TradeEntry entry = new TradeEntry(rawData, offset);
            offset += TradeEntry.getSize();
            entries.add(entry);
        }
    }


    public short getCount() { return count; }
    public void setCount(short count) { this.count = count; }

    public short getExtra() {return extra;}
    public void setExtra(short extra) {this.extra = extra;}

    public List<TradeEntry> getEntries() { return entries; }
    /**
     * Replacing the list does not update count, so the two can disagree afterwards.
     */
    public void setEntries(List<TradeEntry> entries) { this.entries = entries; }
}
