/*
 * Parses a code-list reply: a 16-byte PacketHeader, a count, then that many consecutive CodeEntry
 * records decoded as UTF-8 and kept in buffer order.
 */
package com.wellebex.armo.quote.codelist;

import com.wellebex.armo.quote.PacketBase;
import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.t2sdk.codec.BigEndian;

import java.util.ArrayList;
import java.util.List;

public class CodeListResponse extends PacketBase {

    private List<CodeEntry> entries;
    private int count;

    public CodeListResponse(byte[] rawData) throws Exception {
        this(rawData, 0);
        // Only this constructor stores the buffer here, so getRawData returns it for parses that
        // start at offset 0.
        this.rawData = rawData;
    }

    public CodeListResponse(byte[] rawData, int offset) throws Exception {
        header = new PacketHeader(rawData, offset);
        offset += 16;
        count = BigEndian.readShortLittleEndian(rawData, offset);
        // The count is read as a short, but four bytes are skipped, so the first entry starts 20
        // bytes after offset.
        offset += 4;
        entries = new ArrayList<CodeEntry>(count);
        for (int i = 0; i < count; ++i) {
            entries.add(new CodeEntry(rawData, offset, "UTF-8"));
            // Equal to CodeEntry.SIZE; for example, the third entry starts at offset + 20 + 168.
            offset += 84; 
        }
    }

    public int getCount() { return count; }
    
    public List<CodeEntry> getEntries() {
        return entries;
    }
    
    @Override
    public byte[] getRawData() { return rawData; }
}
