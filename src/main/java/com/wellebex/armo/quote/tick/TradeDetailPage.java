/*
 * Parses a tick-by-tick trade page: a 16-byte header, a 2-byte record count, a 2-byte page total,
 * then fixed-size trade records whose size depends on the market and the code type. The records
 * carry a running cumulative volume, which the constructor turns into a per-trade volume as it
 * reads them in order.
 */
package com.wellebex.armo.quote.tick;

import com.wellebex.armo.quote.PacketBase;
import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.t2sdk.codec.BigEndian;

import java.util.ArrayList;
import java.util.List;

/**
 * 分笔成交响应
 *
 */
public class TradeDetailPage extends PacketBase {

    /**
     * 分笔成交响应
     *
     * @param rawData 封包数据
     * @throws Exception
     */
    public TradeDetailPage(byte[] rawData) throws Exception {
        this(rawData, 0);
    }

    /**
     * 分笔成交响应
     *
     * @param rawData 封包数据
     * @param offset  偏移量
     * @throws Exception
     */
    public TradeDetailPage(byte[] rawData, int offset) throws Exception {
        // 包头
        this.header = new PacketHeader(rawData, offset);
        offset += 16;

        // 记录总数
        short count = BigEndian.readShortLittleEndian(rawData, offset);
        offset += 2;

        // 总页数
        this.total = BigEndian.readShortLittleEndian(rawData, offset);
        offset += 2;

        // 列表
        this.details = new ArrayList<TradeDetail>();
        // 判断明细是否为28字节的长格式（成交量占8字节）
        boolean longLength = false;
        // Long records are chosen only when the app's market type is 64 and the code type with its
        // low byte masked off equals 4352, 4608 or 4864; every other case uses the short size.
        if (AppContext.getInstance().getMarketType() == 64) {
            if (this.header != null) {
                int type = this.header.getCodeInfo().getCodeType() & 0xFF00;
                if (type == 4352 || type == 4608 || type == 4864) {
                    longLength = true;
                }
            }
        }
        long n, vol = 0;
        int LenTradeDetail = longLength ? TradeDetail.ENTRY_LENGTH_LONG : TradeDetail.ENTRY_LENGTH_SHORT;
        for (int i = 0; i < count; i++) {
            TradeDetail detail = new TradeDetail(rawData, offset, longLength);
            // 记录当前的总量
            n = detail.getVolume();
            detail.setVolume(detail.getVolume() - vol);

            // 添加到列表
            this.details.add(detail);

            // Every record advances by the one size chosen above, so a single flag must fit the
            // format of the whole page.
            offset += LenTradeDetail;
            vol = n;
        }
    }

    /**
     * 获取一个分笔明细
     *
     * @param index 索引
     * @return 分笔明细
     */
    public TradeDetail getDetail(int index) {
        // Returns null instead of throwing for an index outside the list.
        if (index > -1 && index < this.details.size())
            return this.details.get(index);

        return null;
    }

    /**
     * 获取分笔列表
     *
     * @return details
     */
    public List<TradeDetail> getDetails() {
        return this.details;
    }

    /**
     * 获取总页数
     *
     * @return total
     */
    public int getTotal() {
        return this.total;
    }

    // 总页数
    private short total;

    // 分笔列表
    private List<TradeDetail> details;
}
