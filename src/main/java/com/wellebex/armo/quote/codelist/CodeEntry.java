/*
 * Decodes one fixed 84-byte code-list record from a byte buffer into read-only fields. It reads
 * forward from the given offset: an 8-byte CodeInfo, a 24-byte name, two 4-byte times, a second
 * CodeInfo and 24-byte name, then three 4-byte integers.
 */
package com.wellebex.armo.quote.codelist;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.t2sdk.codec.BigEndian;

public class CodeEntry {
    /**
     * Sum of the field widths read below, 8+24+4+4+8+24+4+4+4 = 84, and the stride callers use
     * between records.
     */
    public static final int SIZE = 84;

    private CodeInfo code;
    private String name;
    private int startTime;
    private int endTime;
    private CodeInfo relatedCode;
    private String relatedName;
    private int type;
    private int status;
    private int flags;

    public CodeInfo getCode() { return code; }
    public String getName() { return name; }
    public int getStartTime() { return startTime; }
    public int getEndTime() { return endTime; }
    public CodeInfo getRelatedCode() { return relatedCode; }
    public String getRelatedName() { return relatedName; }
    public int getType() { return type; }
    public int getStatus() { return status; }
    public int getFlags() { return flags; }

    public CodeEntry(byte[] rawData, int offset, String charset) throws Exception {
        int i;
        code = new CodeInfo(rawData, offset);
        offset += 8;

        // Stops at the first zero byte or after all 24, so an unterminated name still ends at the
        // field boundary; offset then moves a full 24 bytes whatever the name length.
        for (i = 0; i < 24 && rawData[offset + i] != 0; ++i);
        name = new String(rawData, offset, i, charset);

        offset += 24;
        startTime = BigEndian.readIntLittleEndian(rawData, offset);
        offset += 4;
        endTime = BigEndian.readIntLittleEndian(rawData, offset);
        offset += 4;

        relatedCode = new CodeInfo(rawData, offset);
        offset += 8;

        for (i = 0; i < 24 && rawData[offset + i] != 0; ++i);
        relatedName = new String(rawData, offset, i, charset);

        offset += 24;
        type = BigEndian.readIntLittleEndian(rawData, offset);
        offset += 4;

        status = BigEndian.readIntLittleEndian(rawData, offset);
        offset += 4;

        flags = BigEndian.readIntLittleEndian(rawData, offset);
    }
}
