/*
 * Holds the securities-market records for one market, either parsed from a response buffer or
 * assembled with addMarket and written back out with toBytes2. Parsing and writing share one
 * layout: a 16-byte header, a 4-byte count field of which only the first two bytes carry the
 * value, then the records back to back, each sized by its own getLength.
 */
package com.wellebex.armo.quote.initdata;

import com.wellebex.armo.quote.PacketBase;
import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.t2sdk.codec.BigEndian;

import java.util.ArrayList;
import java.util.List;

public class SecuMarketDataResponse extends PacketBase {
    private List<SecuMarketData> markets;
    private short market;

    public SecuMarketDataResponse(short market) {
        super(InitDataFunctionIds.FUNC_SECU_MARKET_LIST);
        this.market = market;
    }

    public SecuMarketDataResponse(short market, byte[] rawData, int offset) {
        this.market = market;
        try {
            header = new PacketHeader(rawData, offset);
        } catch (Exception e1) {
            // A header that fails to parse is only printed; the body is still read and header
            // keeps whatever value it had.
            e1.printStackTrace();
        }
        // 16字节包头
        offset += 16;

        short t_count = BigEndian.readShortLittleEndian(rawData, offset);
        // 个数占4字节
        offset += 4;

        markets = new ArrayList<SecuMarketData>(t_count);
        for (int i = 0; i < t_count; i++) {
            SecuMarketData t_secu = new SecuMarketData(market, rawData, offset);
            markets.add(t_secu);

            offset += t_secu.getLength();
        }
    }

    public byte[] toBytes2() {
        byte[] buff = new byte[getLength2()];

        int offset = 0;

        // Needs a non-null header, whose first 16 bytes are copied.
        System.arraycopy(header.toByteArray(), offset, buff, offset, 16);
        offset += 16;

        System.arraycopy(BigEndian.shortToBytes(getCount()), 0, buff, offset, 2);
        // Two bytes are written but four skipped; the new array starts zero-filled, so the other
        // two count bytes stay zero.
        offset += 4;

        for (int i = 0; i < getCount(); i++) {
            SecuMarketData secu = markets.get(i);
            // Each record is serialised with this response's market, not one stored in the record.
            byte[] t_secu = secu.toBytes(market);

            System.arraycopy(t_secu, 0, buff, offset, t_secu.length);
            offset += t_secu.length;
        }
        return buff;
    }

    public void addMarket(SecuMarketData mkt) {
        if (markets == null) {
            markets = new ArrayList<SecuMarketData>();
        }

        markets.add(mkt);
    }

    public int getLength2() {
        // 包头16字节 + 个数4字节
        int dw = 20;

        if (markets == null || markets.size() <= 0) {
            return dw;
        }

        // e.g. two records of 30 bytes each give 20 + 60 = 80 bytes.
        for (int i = 0; i < markets.size(); i++) {
            SecuMarketData market = markets.get(i);
            dw += market.getLength();
        }

        return dw;
    }

    public short getCount() {
        // Cast to short to match the 2-byte count that toBytes2 writes.
        return (markets == null) ? 0 : (short) markets.size();
    }

    public List<SecuMarketData> getMarkets() {
        return markets;
    }

    public void setMarkets(List<SecuMarketData> markets) {
        this.markets = markets;
    }
}
