/*
 * Parses a market snapshot packet: a 16-byte PacketHeader, an IndexRealTimeData block that reports
 * its own length, a level count, then that many SnapshotLevel entries.
 */
package com.wellebex.armo.quote.snapshot;

import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.quote.packets.IndexRealTimeData;
import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.t2sdk.codec.BigEndian;

import java.util.ArrayList;
import java.util.List;

public class SnapshotMarket extends SnapshotBase {

    /**
     * 快照公用头
     */
    private IndexRealTimeData header2;
    /**
     * 更新成交价格档个数
     */
    private short count;

    /**
     * 价格档信息列表
     */
    private List<SnapshotLevel> levels;

    public SnapshotMarket(byte[] data) throws Exception {
        this(data, 0);
        rawData = data;
    }

    public SnapshotMarket(byte[] data, int start_pos) throws Exception {
        header = new PacketHeader(data, start_pos);
        start_pos += 16;
        header2 = new IndexRealTimeData(data, start_pos);
        // Advances by the length the block reports, so no fixed size for it is assumed here.
        start_pos += header2.getDataLength();

        // The count is a 2-byte little-endian value, and start_pos moves by 4 to skip the two
        // bytes after it.
        count = BigEndian.readShortLittleEndian(data, start_pos);
        start_pos += 4;

        levels = new ArrayList<SnapshotLevel>();
        // A zero or negative count leaves the list empty.
        for (int i = 0; i < count; i++) {
            SnapshotLevel level = new SnapshotLevel(data, start_pos);
            // The stride is 20 bytes for market type 64 and 16 otherwise; e.g. 5 levels span 100
            // or 80 bytes.
            if (AppContext.getInstance().getMarketType() == 64) {
                start_pos += SnapshotLevel.SIZE_EXT;// 64位
            } else {
                start_pos += SnapshotLevel.SIZE;// 32位
            }
            levels.add(level);
        }
    }

    /**
     * Empty hook; the constructors here do not call it.
     */
    protected void afterParse() {
    }

    public IndexRealTimeData getHeader4() {
        return header2;
    }

    public void setHeader(IndexRealTimeData header2) {
        this.header2 = header2;
    }

    public int getCount() {
        return count;
    }

    public void setCount(short count) {
        this.count = count;
    }

    public List<SnapshotLevel> getLevels() {
        return levels;
    }

    public void setLevels(List<SnapshotLevel> levels) {
        this.levels = levels;
    }


}
