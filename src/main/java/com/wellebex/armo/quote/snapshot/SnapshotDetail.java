/*
 * Parses a quote snapshot with detail lines: a 16-byte PacketHeader, a little-endian item count
 * plus two skipped bytes, a StockOtherData block, a QuoteData block, then count price/volume
 * items. A single ext flag, chosen from the market type and the code type, sets the width of the
 * last three parts, so all later offsets shift together.
 */
package com.wellebex.armo.quote.snapshot;

import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.quote.StockOtherData;
import com.wellebex.armo.quote.packets.QuoteData;
import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.t2sdk.codec.BigEndian;

import java.util.ArrayList;

/**
 * 行情快照数据带明细.
 *
 */
public class SnapshotDetail extends SnapshotBase {

    /**
     * 快照公用头
     */
    private StockOtherData header3;
    private short count;

    public SnapshotDetail(byte[] data) throws Exception {
        this(data, 0);
        // rawData is assigned only after the private constructor has parsed the whole buffer.
        rawData = data;
    }

    private SnapshotDetail(byte[] data, int start_pos) throws Exception {
        // Starts true and is cleared in every short-form branch, so it stays true only for market
        // type 64 with a code type of 0x11xx, 0x12xx or 0x13xx.
        boolean ext = true;
        header = new PacketHeader(data, start_pos);
        start_pos += 16;
        count = BigEndian.readShortLittleEndian(data, start_pos);
        start_pos += 2 + 2;

        // 延伸区
        if (AppContext.getInstance().getMarketType() == 64) {
            if (this.header != null) {
                // Keeps the high byte of the code type; e.g. 0x1234 gives 0x1200, which selects
                // the 36-byte StockOtherData.
                int soption = header.getCodeInfo().getCodeType() & 0xff00;
                // 这几类代码类型使用扩展格式
                if ((soption == 0x1100) || (soption == 0x1200) || (soption == 0x1300)) {
                    header3 = new StockOtherData(data, start_pos, true);
                    start_pos += 36;
                } else {
                    header3 = new StockOtherData(data, start_pos, false);
                    start_pos += 24;
                    ext = false;
                }
            } else {
                ext = false;
            }
        } else {
            header3 = new StockOtherData(data, start_pos, false);
            start_pos += 24;
            ext = false;
        }

        info = QuoteData.parse(header.getCodeInfo(), data, start_pos);
        // QuoteData spans 160 bytes in the extended form and 112 otherwise.
        start_pos += ext ? 160 : 112;

        // A negative count makes the ArrayList constructor throw IllegalArgumentException; zero
        // gives an empty list. Each extended item takes 12 bytes, so 3 items span 36 bytes.
        items = new ArrayList<PriceVolItem>(count);
        int sz = ext ? PriceVolItem.SIZE_EXT : PriceVolItem.SIZE;
        for (int i = 0; i < count; i++) {
            PriceVolItem item = new PriceVolItem(data, start_pos, ext);
            items.add(item);
            start_pos += sz;
        }
    }

    public SnapshotDetail() {
    }

    public StockOtherData getHeader5() {
        return header3;
    }

    public short getCount() {
        return count;
    }

    public void setCount(short count) {
        this.count = count;
    }

    public void setHeader(StockOtherData header) {
        this.header3 = header;
    }
}
