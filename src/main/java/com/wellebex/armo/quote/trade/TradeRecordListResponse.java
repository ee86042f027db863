/*
 * Decodes a trade-record list reply from a byte array: a 16-byte header, a little-endian two-byte
 * count, then fixed-size records read back to back into a list.
 */
package com.wellebex.armo.quote.trade;

import com.wellebex.armo.quote.PacketBase;
import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.t2sdk.codec.LittleEndian;

import java.util.ArrayList;
import java.util.List;

public class TradeRecordListResponse extends PacketBase {
    private int count;
    private List<TradeRecord> records;

    public TradeRecordListResponse(byte[] data){
        this(data,0);
    }

    public TradeRecordListResponse(byte[] rawData, int offset) {
        header = new PacketHeader(rawData, offset);
        // The count field begins right after the 16-byte header.
        offset += 16;
        count = LittleEndian.readShort(rawData, offset); offset += 2;
        // Caps the count at the whole records that fit in the remaining bytes, so a declared 10
        // with room for 7 decodes 7.
        int maxCount = (rawData.length-offset)/TradeRecord.SIZE;
        count = count <= maxCount ? count : maxCount;

        records = new ArrayList<TradeRecord>();
        for (int i = 0; i < count; i++) {
            TradeRecord entry = new TradeRecord(rawData, offset);
            offset += TradeRecord.SIZE;
            records.add(entry);
        }

    }

    /**
     * Records actually decoded, which can be fewer than declared.
     */
    public int getCount() { return count; }

    public List<TradeRecord> getRecords() { return records; }

}
