/*
 * Decodes one price level of a market snapshot: a price, a volume, a sequence number and buy and
 * sell order counts, all little-endian. The global market type chooses the volume width.
 */
package com.wellebex.armo.quote.snapshot;

import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.t2sdk.codec.BigEndian;
import com.wellebex.armo.t2sdk.codec.LittleEndian;

/**
 *  行情梯度数据.
 */
public class SnapshotLevel {

    /**
     * 内嵌类型的Size,关联结构字段,长度不能改变,内存对齐为2。
     */
    public final static int SIZE = 16;
    /**
     * Extended size for market type 64, where the volume takes 8 bytes instead of 4.
     */
    public final static int SIZE_EXT = 20;

    /**
     * 价格
     */
    private int price;

    /**
     * 成交量
     */
    private long volume;

    /**
     * 序列号
     */
    private short sequence;

    /**
     * 买方委托挂单笔数。
     */
    private short buyCount;

    /**
     * 卖方委托挂单笔数。
     */
    private short sellCount;

    public SnapshotLevel() {
        super();
    }

    public SnapshotLevel(byte[] data) {
        this(data, 0);
    }

    /**
     * The caller must supply SIZE or SIZE_EXT bytes from start_pos. Fields read: 4 + 4 + 2 + 2 + 2
     * = 14 of 16, or 4 + 8 + 2 + 2 + 2 = 18 of 20 for type 64, so the last two bytes of each level
     * are not read.
     */
    public SnapshotLevel(byte[] data, int start_pos) {
        int pos = start_pos;
        this.price = BigEndian.readIntLittleEndian(data, pos);
        pos += 4;
        // SnapshotMarket makes the same market-type check to pick its stride, so the bytes
        // consumed here and that stride stay in step.
        if (AppContext.getInstance().getMarketType() == 64) {
            this.volume = LittleEndian.readLong(data, pos);
            pos += 8;
        } else {
            this.volume = LittleEndian.readUnsignedInt(data, pos);
            pos += 4;
        }
        this.sequence = BigEndian.readShortLittleEndian(data, pos);
        pos += 2;
        this.buyCount = BigEndian.readShortLittleEndian(data, pos);
        pos += 2;
        this.sellCount = BigEndian.readShortLittleEndian(data, pos);
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public long getVolume() {
        return volume;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }

    public short getSequence() {
        return sequence;
    }

    public void setSequence(short sequence) {
        this.sequence = sequence;
    }

    public short getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(short buyCount) {
        this.buyCount = buyCount;
    }

    public short getSellCount() {
        return sellCount;
    }

    public void setSellCount(short sellCount) {
        this.sellCount = sellCount;
    }
}
