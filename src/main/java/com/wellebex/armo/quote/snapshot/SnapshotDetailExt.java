/*
 * Parses a snapshot packet by walking one offset through the buffer: a 16-byte header, a
 * little-endian item count, an other-data block, a quote block, then count price/volume items.
 * When the market type is 64 and the code type's high byte is 0x11, 0x12 or 0x13, wider extended
 * layouts are read after the count.
 */
package com.wellebex.armo.quote.snapshot;

import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.quote.StockOtherData;
import com.wellebex.armo.quote.packets.QuoteData;
import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.t2sdk.codec.BigEndian;

import java.util.ArrayList;

public class SnapshotDetailExt extends SnapshotDetail {
    /**
     * Parses from offset 0, then keeps the whole buffer as the raw data.
     */
    public SnapshotDetailExt(byte[] data) throws Exception {
        this(data, 0);
        rawData = data;
    }

    public SnapshotDetailExt(byte[] data, int start_pos) throws Exception {
        header = new PacketHeader(data, start_pos);
        start_pos += 16;
        short count = BigEndian.readShortLittleEndian(data, start_pos);
        setCount(count);
        // Skips the 2-byte count and two further bytes.
        start_pos += 2 + 2;

        // 延伸区
        StockOtherData header3 = null;
        boolean ext = false;
        if (AppContext.getInstance().getMarketType() == 64) {
            if (this.header != null) {
                int soption = header.getCodeInfo().getCodeType() & 0xff00;
                // 这几类代码类型使用扩展格式
                if ((soption == 0x1100) || (soption == 0x1200) || (soption == 0x1300)) {
                    header3 = new StockOtherData(data, start_pos, true);
                    ext = true;
                } else {
                    header3 = new StockOtherData(data, start_pos, false);
                }
                start_pos += ext ? 36 : 24;
            }
        } else {
            header3 = new StockOtherData(data, start_pos, false);
            start_pos += 24;
        }
        setHeader(header3);

        if (ext) {
            info = QuoteData.parse(header.getCodeInfo(), data, start_pos, true);
            // Both branches parse the same way; only the skipped width differs, 184 bytes extended
            // versus 136.
            start_pos += 184;
        } else {
            info = QuoteData.parse(header.getCodeInfo(), data, start_pos, true);
            start_pos += 136;
        }

        items = new ArrayList<PriceVolItem>(count);
        // Items use a fixed stride, so with count 3 they start at offset, offset+sz and
        // offset+2*sz.
        int sz = ext ? PriceVolExtItem.SIZE_EXT2 : PriceVolExtItem.SIZE;
        for (int i = 0; i < count; i++) {
            PriceVolExtItem item = new PriceVolExtItem(data, start_pos, ext);
            items.add(item);
            start_pos += sz;
        }
    }
}
