/*
 * Decodes one trade record of a snapshot order book: price, volume, ratio, amount and open
 * interest. The global market type picks the layout, and itemSize reports the matching stride that
 * OrderBook advances by.
 */
package com.wellebex.armo.quote.snapshot;

import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.t2sdk.codec.BigEndian;
import com.wellebex.armo.t2sdk.codec.LittleEndian;

/**
 * 快照订单簿交易明细数据类.
 *
 */
public class TradeItem {

    public final static int SIZE = 20;
    /**
     * Type-64 layout: a 4-byte price plus four 8-byte fields = 36. Otherwise there are five 4-byte
     * fields = 20.
     */
    public final static int SIZE_EXT = 36;

    /**
     * 掉期、证券回购 回购利息.
     * 杠杆资金合约代码.
     */
    private float ratio;
    /**
     * 价格.
     */
    private int price;

    public TradeItem() {

    }

    /**
     * 成交笔数.
     */
    private long volume;

    /**
     * 成交数量.
     */
    private long amount;

    private long openInterest;

    /**
     * The caller must leave itemSize bytes from start_pos; OrderBook's loop condition ensures
     * this.
     */
    public TradeItem(byte[] data, int start_pos) {
        this.price = BigEndian.readIntLittleEndian(data, start_pos);
        start_pos += 4;
        if (AppContext.getInstance().getMarketType() == 64) {
            this.volume = LittleEndian.readLong(data, start_pos);
            start_pos += 8;

            // In this layout the ratio is an 8-byte integer converted to float, not float bits.
            this.ratio = LittleEndian.readLong(data, start_pos);
            start_pos += 8;

            this.amount = LittleEndian.readLong(data, start_pos);
            start_pos += 8;

            this.openInterest = LittleEndian.readLong(data, start_pos);
            start_pos += 8;
        } else {
            // Volume, amount and open interest are read as 4-byte ints and widened to long; the
            // ratio is read with BigEndian.readFloat.
            this.volume = BigEndian.readIntLittleEndian(data, start_pos);
            start_pos += 4;

            this.ratio = BigEndian.readFloat(data, start_pos);
            start_pos += 4;

            this.amount = BigEndian.readIntLittleEndian(data, start_pos);
            start_pos += 4;

            this.openInterest = BigEndian.readIntLittleEndian(data, start_pos);
            start_pos += 4;
        }
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * Stores the long as a float, which cannot represent every integer above 2^24.
     */
    public void setRatio(long ratio) {
        this.ratio = ratio;
    }

    public long getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * 掉期、证券回购 回购利息.
     * 杠杆资金合约代码.
     */

    public float getRatio() {
        return ratio;
    }

    public void setOpenInterest(int openInterest) {
        this.openInterest = openInterest;
    }

    public long getOpenInterest() {
        return openInterest;
    }

    /**
     * 36 for market type 64, 20 otherwise, equal to the bytes the constructor consumes in each
     * layout.
     */
    public static int itemSize() {
        if (AppContext.getInstance().getMarketType() == 64) {
            return SIZE_EXT;
        }

        return SIZE;
    }
}
