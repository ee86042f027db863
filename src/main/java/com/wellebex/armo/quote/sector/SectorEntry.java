/*
 * Decodes one 44-byte sector record: a 24-byte name, an 8-byte CodeInfo, then rank, weight and
 * level as 4-byte integers. Every constructor delegates to parse, which reads forward from the
 * offset.
 */
package com.wellebex.armo.quote.sector;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.t2sdk.codec.BigEndian;

public class SectorEntry {
    /**
     * 24+8+4+4+4 = 44, the stride SectorListResponse uses between entries.
     */
    public static final int SIZE = 44;

    private String name;
    private CodeInfo info;
    private int rank;
    private int weight;
    private int level;
    /**
     * Used by parse to decode the name; only the charset constructor overrides it.
     */
    private String charset = "UTF-8";

    public SectorEntry(byte[] data) throws Exception {
        parse(data, 0);
    }

    public SectorEntry(byte[] data, int offset) throws Exception {
        parse(data, offset);
    }

    public SectorEntry(byte[] data, String charset) throws Exception {
        // Must be set before parse runs, since the name is decoded during construction.
        this.charset = charset;
        parse(data, 0);
    }

    public String getName() { return name; }
    public CodeInfo getInfo() { return info; }
    public int getRank() { return rank; }
    public int getWeight() { return weight; }
    public int getLevel() { return level; }
    public int getSize() { return SIZE; }

    private void parse(byte[] data, int offset) throws Exception {
        int i;

        // the name occupies a 24-byte field, NUL-terminated if shorter
        for (i = 0; i < 24 && data[offset + i] != 0; i++) ;
        // Only the bytes before the first zero are decoded; for example, "AB" followed by a zero
        // gives a two-character name under UTF-8.
        name = new String(data, offset, i, charset);
        offset += 24;

        info = new CodeInfo(data, offset);
        offset += 8;

        rank = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;

        weight = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;

        level = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;
    }
}
