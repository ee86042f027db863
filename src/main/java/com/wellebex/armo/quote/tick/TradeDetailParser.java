/*
 * Parses a tick packet into TradeDetail entries with per-entry volumes. After the 16-byte header
 * it reads the entry count from a 4-byte field and picks the 24- or 28-byte entry form. It then
 * turns each cumulative volume into its difference from the previous entry.
 */
package com.wellebex.armo.quote.tick;

import com.wellebex.armo.quote.PacketBase;
import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.t2sdk.codec.BigEndian;

import java.util.ArrayList;
import java.util.List;

/**
 * 分笔数据解析类
 *
 */
public class TradeDetailParser extends PacketBase {

    public TradeDetailParser(byte[] rawData) throws Exception {
        this(rawData, 0);
    }

    public TradeDetailParser(byte[] rawData, int offset) throws Exception {
        this.header = new PacketHeader(rawData, offset);
        offset += 16;

        // 明细条数
        this.count = BigEndian.readShortLittleEndian(rawData, offset);
        offset += 4;
        boolean longLength = false;
        // 判断明细是否为28字节的长格式（成交量占8字节）
        if (AppContext.getInstance().getMarketType() == 64 && this.header != null) {
            // 按28字节计算剩余数据可容纳的条数
            long detailPkgLen = (rawData.length - offset) / 28;

            int type = this.header.getCodeInfo().getCodeType() & 0xFF00;
            if (type == 4352 || type == 4608 || type == 4864) {
                longLength = true;
            } else if (type == 0 && detailPkgLen == count) {
                longLength = true;
            }
        }

        this.details = new ArrayList<TradeDetail>(count);
        long n, vol = 0;
        int LenTradeDetail = longLength ? TradeDetail.ENTRY_LENGTH_LONG : TradeDetail.ENTRY_LENGTH_SHORT;
        for (int i = 0; i < count; i++) {
            TradeDetail detail = new TradeDetail(rawData, offset, longLength);
            offset += LenTradeDetail;

            // 记录当前的总量
            n = detail.getVolume();
            // The first entry subtracts 0 and keeps its raw value; raw volumes 100, 150, 180
            // become 100, 50, 30.
            detail.setVolume(detail.getVolume() - vol);                        // 将总成交量减去上一条的总成交量

            // 添加到列表
            this.details.add(detail);

            vol = n;
        }
    }

    public int getCount() {
        return count;
    }

    /**
     * 获取分笔列表
     *
     * @return 分笔列表
     */
    public List<TradeDetail> getDetails() {
        return this.details;
    }

    // 明细条数
    private int count;

    // 分笔列表
    private List<TradeDetail> details;

    @Override
    public byte[] getRawData() {
        return rawData;
    }


}
