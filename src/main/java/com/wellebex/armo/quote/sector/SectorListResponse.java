/*
 * Parses a sector-list reply: a 16-byte PacketHeader, a 2-byte count plus 2 further bytes, then
 * that many SectorEntry records laid end to end. Each record is decoded as UTF-8 and appended in
 * order.
 */
package com.wellebex.armo.quote.sector;

import com.wellebex.armo.quote.PacketBase;
import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.t2sdk.codec.BigEndian;

import java.util.ArrayList;

public class SectorListResponse extends PacketBase {
    private short count;
    ArrayList<SectorEntry> sectors;
    private byte[] data;

    public SectorListResponse(byte[] data) throws Exception {
        this(data, 0);
        // Only this constructor assigns data, so getRawData returns null for objects built with an
        // explicit offset.
        this.data = data;
    }

    public SectorListResponse(byte[] data, int offset) throws Exception {
        int i;

        header = new PacketHeader(data, offset);
        offset += 16;

        count = BigEndian.readShortLittleEndian(data, offset);
        // Skips the count and the two bytes after it, so the first entry starts 20 bytes past
        // offset.
        offset += 2 + 2;

        sectors = new ArrayList<SectorEntry>(count);
        SectorEntry sector;

        for (i = 0; i < count; i++) {
            sector = new SectorEntry(data, offset);
            // Advances by the entry's fixed 44-byte size, so entry i starts at offset + 20 + 44 *
            // i.
            offset += sector.getSize();
            addSector(sector);
        }
    }

    private void addSector(SectorEntry item) {
        sectors.add(item);
    }

    @Override
    public byte[] getRawData() {
        return data;
    }

    public short getCount() {
        return count;
    }
    public ArrayList<SectorEntry> getSectors() {
        return sectors;
    }
}
