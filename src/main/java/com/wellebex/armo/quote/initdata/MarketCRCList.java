/*
 * Collects (market, CRC) pairs and serializes them back to back as fixed 6-byte entries, with no
 * count or header in front. The list is created lazily on the first addCrc, and check does
 * nothing.
 */
package com.wellebex.armo.quote.initdata;

import com.wellebex.armo.quote.ByteSerializable;
import com.wellebex.armo.t2sdk.codec.BigEndian;

import java.util.ArrayList;
import java.util.List;

/**
 * 市场CRC列表
 *
 */
public class MarketCRCList implements ByteSerializable {
    private List<MarketCRC> crcs;

    public void setCrcs(List<MarketCRC> crcs) {
        this.crcs = crcs;
    }

    public void addCrc(short market, int crc) {
        if (crcs == null) {
            crcs = new ArrayList<MarketCRC>();
        }

        crcs.add(new MarketCRC(market, crc));
    }

    @Override
    public int getLength() {
        // Each entry is 2 bytes of market plus 4 bytes of CRC, so three entries give 18; a null
        // list gives 0 and an empty array.
        return (crcs == null) ? 0 : crcs.size() * 6;
    }

    @Override
    public byte[] toByteArray() {
        byte[] buff = new byte[getLength()];

        int offset = 0;

        if (crcs != null) {
            for (MarketCRC crc : crcs) {
                System.arraycopy(BigEndian.shortToBytes(crc.m_nType), 0, buff, offset, 2);
                offset += 2;

                System.arraycopy(BigEndian.intToBytesLittleEndian(crc.m_lCRC), 0, buff, offset, 4);
                offset += 4;
            }
        }

        return buff;
    }

    @Override
    public void check() throws Exception {
    }
}
