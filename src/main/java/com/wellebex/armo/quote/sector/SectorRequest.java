/*
 * Builds a fixed 8-byte request from four values, each written as two bytes with the low byte
 * first, in the order id, mode, level, flags. Unset fields serialize as zero.
 */
package com.wellebex.armo.quote.sector;

import com.wellebex.armo.quote.ByteSerializable;

public class SectorRequest implements ByteSerializable {
    public static final int SIZE = 8;

    private int id;
    private short mode;
    private short level;
    private short flags;

    public SectorRequest() {
    }

    public void setId(int id) { this.id = id; }

    public void setFlags(short flags) { this.flags = flags; }

    public void setMode(short mode) {this.mode = mode;}

    public void setLevel(short level) {this.level = level;}

    @Override
    public void check() throws Exception {

    }

    @Override
    public int getLength() {
        return SIZE;
    }

    @Override
    public byte[] toByteArray() {
        int offset = 0;
        byte[] result = new byte[SIZE];
        // Only the low 16 bits of id are written; for example, id 0x12345 produces bytes 0x45,
        // 0x23.
        result[offset++] = (byte) (id & 0xff);
        result[offset++] = (byte) (id >> 8 & 0xff);

        result[offset++] = (byte) (mode & 0xff);
        // The arithmetic shift keeps the sign, so a mode of -1 encodes as 0xff, 0xff.
        result[offset++] = (byte) (mode >> 8 & 0xff);

        result[offset++] = (byte) (level & 0xff);
        result[offset++] = (byte) (level >> 8 & 0xff);

        result[offset++] = (byte) (flags & 0xff);
        result[offset++] = (byte) (flags >> 8 & 0xff);

        return result;
    }
}
