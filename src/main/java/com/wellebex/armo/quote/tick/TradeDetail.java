/*
 * Decodes one tick entry from a packet: code, type, flag, time, volume, amount, price and count,
 * in that order. The volume field is 8 bytes when longLength is set and 4 otherwise, which gives
 * 28- or 24-byte entries. The constructor cannot move the caller's offset, so callers advance by
 * the entry length themselves.
 */
package com.wellebex.armo.quote.tick;

import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.t2sdk.codec.BigEndian;
import com.wellebex.armo.t2sdk.codec.LittleEndian;

/**
 * 分笔的单个数据项
 *
 */
public class TradeDetail {

    public TradeDetail(byte[] rawData, boolean longLength) {
        this(rawData, 0, longLength);
    }

    /**
     * 构造函数, 获取单个数据项
     *
     * @param rawData    原始数据
     * @param offset     偏移量
     * @param longLength 成交量是否为8字节
     */
    public TradeDetail(byte[] rawData, int offset, boolean longLength) {
        this.code = BigEndian.readShortLittleEndian(rawData, offset);
        offset += 2;
        this.type = rawData[offset++];
        this.flag = rawData[offset++];
        this.time = BigEndian.readIntLittleEndian(rawData, offset);
        offset += 4;
        if (longLength) {
            this.volume = LittleEndian.readLong(rawData, offset);
            offset += 8;
        } else {
            this.volume = BigEndian.readIntLittleEndian(rawData, offset);
            offset += 4;
        }


        this.amount = BigEndian.readIntLittleEndian(rawData, offset);
        offset += 4;
        this.price = BigEndian.readIntLittleEndian(rawData, offset);
        offset += 4;
        if (this.time > this.price) {
            this.type = 1;
        }
        this.count = BigEndian.readIntLittleEndian(rawData, offset);
        offset += 4;
    }

    public short getCode() {
        return code;
    }

    public byte getType() {
        return type;
    }

    public byte getFlag() {
        return flag;
    }

    public long getTime() {
        return time;
    }


    public long getVolume() {
        return volume;
    }

    /**
     * 设置总量
     *
     * @param val 总量
     */
    public void setVolume(long val) {
        // The parsers in this package overwrite the volume read from the packet with its
        // difference from the neighbouring entry.
        this.volume = val;
    }


    public long getAmount() {
        return amount;
    }

    public long getPrice() {
        return price;
    }

    public long getCount() {
        return count;
    }

    private short code;
    private byte type;
    private byte flag;
    private long time;
    // 总量
    private long volume;
    // 金额
    private long amount;
    // 价位
    private long price;
    // 个数
    private long count;

    // 分笔封包中的数据项长度
    public static final int ENTRY_LENGTH_SHORT = 24;// 24 位
    /**
     * 24 bytes = 2 code + 1 type + 1 flag + 4 time + 4 volume + 4 amount + 4 price + 4 count; the
     * long form widens volume to 8.
     */
    public static final int ENTRY_LENGTH_LONG = ENTRY_LENGTH_SHORT + 4;// 28 位

    public static int getEntryLength() {
        // Depends only on the configured market type (64 gives 28, anything else 24), whereas the
        // parsers in this package also look at the code type when they choose.
        return (AppContext.getInstance().getMarketType() == 64) ? TradeDetail.ENTRY_LENGTH_LONG : TradeDetail.ENTRY_LENGTH_SHORT;
    }
}
