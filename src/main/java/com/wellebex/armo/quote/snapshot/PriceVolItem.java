/*
 * Decodes a little-endian price and volume pair, 8 bytes with a 4-byte volume or 12 bytes with an
 * 8-byte volume, as chosen by the ext flag. baseSize gives the width that matches the configured
 * market type.
 */
package com.wellebex.armo.quote.snapshot;

import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.t2sdk.codec.LittleEndian;

/**
 * 价格成交量数据.
 */
public class PriceVolItem {

    public final static int SIZE = 8;
    public final static int SIZE_EXT = 12;

    /**
     * 买卖报价
     */
    private long price;

    /**
     * 成交量
     */
    private long volume;

    public PriceVolItem(byte[] data, boolean ext) throws Exception {
        this(data, 0, ext);
    }

    /**
     * 通过网络数据流构造一个委买委卖记录列表记录对象
     *
     * @param data
     * @param start_pos
     * @throws Exception
     */
    public PriceVolItem(byte[] data, int start_pos, boolean ext) throws Exception {
        // Throws when fewer than SIZE (8) bytes remain from start_pos.
        if (data.length < (start_pos + SIZE)) {
            throw new Exception("Can't Constructs PriceVolItem Object");
        }
        this.price = LittleEndian.readUnsignedInt(data, start_pos);
        start_pos += 4;
        // Price always takes the first 4 bytes; only the volume width depends on ext.
        if (ext)
            this.volume = LittleEndian.readLong(data, start_pos);
        else
            this.volume = LittleEndian.readUnsignedInt(data, start_pos);
    }

    /**
     * Leaves price and volume at 0. PriceVolExtItem's constructors run this one implicitly, then
     * fill the values through the setters.
     */
    public PriceVolItem() {
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public long getVolume() {
        return volume;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }

    @Override
    public String toString() {
        return "price: " + this.price + "; volume: " + this.volume;
    }

    /**
     * 12 (SIZE_EXT) when the market type is 64, else 8.
     */
    public static int baseSize() {
        if (AppContext.getInstance().getMarketType() == 64)
            return PriceVolItem.SIZE_EXT;

        return PriceVolItem.SIZE;
    }
}
