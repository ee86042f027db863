/*
 * Serializes one market code and an entry count, followed by that many 6-byte CRC entries, in a
 * buffer sized by getLength so the header and entries line up. The entry list starts null and is
 * created on the first addCrc, so getCrcs returns null until something is added.
 */
package com.wellebex.armo.quote.initdata;

import com.wellebex.armo.quote.ByteSerializable;
import com.wellebex.armo.t2sdk.codec.BigEndian;

import java.util.ArrayList;
import java.util.List;

/**
 * 市场CRC列表，前置市场与个数
 */
public class MarketCRCWithHeader implements ByteSerializable {
    private List<MarketCRC> crcs;
    private short market;

    public MarketCRCWithHeader(short market) {
        this.market = market;
    }

    @Override
    public int getLength() {
        // A fixed 4-byte header (2-byte market, 2-byte count) plus 6 bytes per entry; two entries
        // give 16.
        return (crcs == null) ? 4 : (4 + crcs.size() * 6);
    }

    public void addCrc(MarketCRC crc) {
        if (crcs == null) {
            crcs = new ArrayList<MarketCRC>();
        }

        crcs.add(crc);
    }

    public short getCount() {
        return (crcs != null) ? (short) crcs.size() : (short) 0;
    }

    public List<MarketCRC> getCrcs() {
        return crcs;
    }

    @Override
    public byte[] toByteArray() {
        byte[] buff = new byte[getLength()];

        int offset = 0;

        System.arraycopy(BigEndian.shortToBytes(market), 0, buff, offset, 2);
        offset += 2;
        System.arraycopy(BigEndian.shortToBytes(getCount()), 0, buff, offset, 2);
        offset += 2;

        for (int i = 0; i < getCount(); i++) {
            MarketCRC crc = crcs.get(i);
            // Only the first 6 bytes of each MarketCRC.toBytes result are copied, so it must
            // return at least that many.
            System.arraycopy(crc.toBytes(), 0, buff, offset, 6);

            offset += 6;
        }

        return buff;
    }

    @Override
    public void check() throws Exception {
    }
}
