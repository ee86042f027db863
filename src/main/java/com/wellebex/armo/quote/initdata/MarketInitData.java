/*
 * Parses a market initialisation packet into per-market CRC entries, a flat stock list and a
 * per-market stock count. The constructor walks one byte buffer with a running offset. After the
 * 16-byte header it reads the CRC count, a version byte and the block count, then fixed 6-byte CRC
 * entries, then variable-length stock blocks. Each inner StockBlock reads its own header and
 * records and writes straight into the outer stocks list and countByMarket map, so both must exist
 * before the first block is built.
 */
package com.wellebex.armo.quote.initdata;

import com.wellebex.armo.quote.PacketBase;
import com.wellebex.armo.quote.StockInfo;
import com.wellebex.armo.t2sdk.codec.BigEndian;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketInitData extends PacketBase {

    int reserved;
    private List<StockInfo> stocks = null;
    private Map<Short, Integer> countByMarket = null;
    private short crcCount;
    byte version;
    short blockCount;
    public List<MarketCRC> crcs;

    public byte[] getRawData2() {
        return rawData2;
    }

    public byte[] rawData2;

    public MarketInitData(byte[] crcData, int offset) {
        // 跳过16字节包头
        offset += 16;
        // 本地股票列表CRC
        crcCount = BigEndian.readShortLittleEndian(crcData, offset);
        offset += 2;

        this.version = crcData[offset];
        offset++;

        blockCount = BigEndian.readShortLittleEndian(crcData, offset);
        offset += 2;

        this.crcs = new ArrayList<MarketCRC>();
        MarketCRC crc = null;
        for (int i = 0; i < crcCount; i++) {
            crc = new MarketCRC(crcData, offset);

            offset += 6;

            crcs.add(crc);
        }
        // Must be assigned before the block loop, because StockBlock reads stock names from
        // rawData2 rather than from its constructor argument.
        rawData2 = crcData;

        this.stocks = new ArrayList<StockInfo>();
        this.countByMarket = new HashMap<Short, Integer>();

        for (int i = 0; i < blockCount; i++) {
            StockBlock block = new StockBlock(crcData, offset);

            offset += block.getLength();
        }
    }

    public MarketInitData(byte[] crcData) throws Exception {
        this(crcData, 0);
        // Only this constructor also keeps the whole buffer as rawData, after all parsing has
        // finished.
        rawData = crcData;
    }

    public short getBlockCount() {
        return blockCount;
    }

    public List<MarketCRC> getCrcs() {
        return crcs;
    }

    /**
     * @return 股票列表
     */
    public List<StockInfo> getStocks() {
        return this.stocks;
    }

    public Map<Short, Integer> getCountByMarket() {
        return this.countByMarket;
    }

    public class StockBlock {
        public short market;
        public int stockCount;
        public byte recordLength;

        /**
         * Seven header bytes (2 market, 4 count, 1 record length) plus the records; e.g. 100
         * stocks of 40-byte records give 4007, which the outer loop adds to its offset.
         */
        public int getLength() {
            return stockCount * recordLength + 7;
        }

        public StockBlock(byte[] crcData, int offset) {
            // 市场名
            market = BigEndian.readShortLittleEndian(crcData, offset);
            offset += 2;
            // 个数
            stockCount = BigEndian.readIntLittleEndian(crcData, offset);
            offset += 4;

            // Stored before the checks below, so a rejected block still leaves its count in the
            // map; a repeated market code overwrites the earlier count.
            countByMarket.put(market, stockCount);

            // 记录长度
            recordLength = crcData[offset];
            offset++;

            // Rejects a negative count, and for a non-empty block a record length of zero or less
            // or records that would run past the buffer end; the long cast keeps the product from
            // overflowing int.
            if (stockCount < 0 || (stockCount > 0
                    && (recordLength <= 0 || (long) stockCount * recordLength > crcData.length - offset))) {
                throw new IllegalArgumentException("invalid stock block: count=" + stockCount
                        + ", recordLength=" + recordLength);
            }

            for (int i = 0; i < stockCount; i++) {
                // 代码长度：第6字节非0为6位，否则第5字节非0为5位，其余为4位
                StockInfo stock = null;
                if (crcData[offset + 5] != 0x00) {
                    // Code bytes are decoded with the platform default charset, while the name
                    // below is fixed to GBK.
                    stock = new StockInfo(new String(crcData, offset, 6), market);
                } else {
                    if (crcData[offset + 4] != 0) {
                        stock = new StockInfo(new String(crcData, offset, 5), market);
                    } else {
                        stock = new StockInfo(new String(crcData, offset, 4), market);
                    }
                }

                // 名称位于代码区6字节之后，长16字节
                try {
                    // trim() also strips NUL padding, since it removes every leading and trailing
                    // character at or below a space.
                    stock.setStockName(new String(rawData2, offset + 6, 16, "GBK").trim());
                } catch (UnsupportedEncodingException e) {
                    // When GBK is unavailable the stock is still added, just without a name.
                    e.printStackTrace();
                }

                if (stock != null) {
                    stocks.add(stock);
                }

                // 移到下一条记录
                offset += recordLength;
            }
        }
    }

}
