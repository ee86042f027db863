/*
 * Parses a tick detail packet: a 16-byte PacketHeader, a 4-byte record count, then fixed 16-byte
 * TickRecord entries.
 */
package com.wellebex.armo.quote.ticks;

import com.wellebex.armo.quote.PacketBase;
import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.t2sdk.codec.BigEndian;

import java.util.ArrayList;
import java.util.List;

/**
 * 成交明细块 Package.
 */
public class TickTable extends PacketBase {

    /**
     * After construction this holds the clamped count, which equals the size of items.
     */
    int count;
    /**
     * 行情数据详细项列表
     */
    private List<TickRecord> items;

    /**
     * 通过二进制数据构造一个行情数据对象.
     *
     * @param data 排头后的数据内容
     * @throws Exception
     */
    public TickTable(byte[] data) throws Exception {
        this(data, 0);
    }

    public TickTable(byte[] data, int start_pos) throws Exception {
        header = new PacketHeader(data, start_pos);

        int pos = start_pos + 16;
        // Read with BigEndian.readInt, while each record's fields are read with LittleEndian.
        count = BigEndian.readInt(data, pos);
        pos += 4;

        // Clamps the count to the whole records present. E.g. a 100-byte array at start 0 leaves
        // 80 bytes after pos 20, so at most 5 records are read even if the count says 7. A
        // negative count is not clamped and makes the ArrayList constructor throw
        // IllegalArgumentException.
        int maxLength = (data.length - pos) / TickRecord.SIZE;
        if (count > maxLength) {
            count = maxLength;
        }


        items = new ArrayList<TickRecord>(count);
        for (int i = 0; i < count; i++) {
            TickRecord record = new TickRecord(data, pos);
            pos += TickRecord.SIZE;
            items.add(record);
        }
    }


    public int getCount() {
        return count;
    }

    public List<TickRecord> getItems() {
        return items;
    }

    /**
     * Returns the inherited rawData, which the constructors here do not assign.
     */
    @Override
    public byte[] getRawData() {
        return rawData;
    }
}
