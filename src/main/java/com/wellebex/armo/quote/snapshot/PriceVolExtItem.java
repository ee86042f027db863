/*
 * Decodes one broker-detail entry: a 2-byte extension size, a 2-byte version, an embedded
 * PriceVolItem and two unsigned 4-byte fields, all little-endian. The embedded price and volume
 * are copied into the inherited fields, so callers that treat this object as a PriceVolItem see
 * the same values.
 */
package com.wellebex.armo.quote.snapshot;

import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.t2sdk.codec.LittleEndian;

/**
 * 经纪明细内嵌类型.
 */
public class PriceVolExtItem extends PriceVolItem {

    /**
     * 内嵌类型的Size,关联结构字段,长度不能改变,内存对齐为4
     */
    public final static int SIZE = 20;
    /**
     * Extended layout: 2 + 2 + 12 (PriceVolItem.SIZE_EXT) + 4 + 4 = 24, against 2 + 2 + 8 + 4 + 4
     * = 20 for SIZE.
     */
    public final static int SIZE_EXT2 = 24;
    /**
     * 内嵌类型的延伸区扩展长度
     */
    private short size;

    /**
     * 内嵌类型的当前版本号
     */
    private short version;

    private PriceVolItem priceVol;

    /**
     * 普通股指售出兑现家数.
     */
    private long ext1;

    private long stopFlag;

    public PriceVolExtItem(byte[] data, boolean ext) throws Exception {
        this(data, 0, ext);
    }

    public PriceVolExtItem(byte[] data, int start_pos, boolean ext) throws Exception {
        // Throws when fewer than SIZE (20) bytes remain from start_pos.
        if (data.length < (start_pos + SIZE)) {
            throw new Exception("Can't Constructs PriceVolExtItem Object");
        }
        this.size = LittleEndian.readShort(data, start_pos);
        start_pos += 2;

        version = LittleEndian.readShort(data, start_pos);
        start_pos += 2;
        this.priceVol = new PriceVolItem(data, start_pos, ext);
        // The embedded item's width follows the same ext flag, so ext1 and stopFlag are read at
        // offset 12 or 16 from the entry start.
        start_pos += ext ? PriceVolItem.SIZE_EXT : PriceVolItem.SIZE;
        copyFrom(priceVol);

        ext1 = LittleEndian.readUnsignedInt(data, start_pos);
        start_pos += 4;

        stopFlag = LittleEndian.readUnsignedInt(data, start_pos);
        start_pos += 4;
    }

    /**
     * Does nothing for null; only price and volume are copied, overwriting what this object held.
     */
    public void copyFrom(PriceVolItem priceVol) {
        if (priceVol != null) {
            this.setPrice(priceVol.getPrice());
            this.setVolume(priceVol.getVolume());
        }
    }

    public short getSize() {
        return size;
    }

    public short getVersion() {
        return version;
    }

    /**
     * 普通股指售出兑现家数.
     */
    public long getExt1() {
        return ext1;
    }

    public long getStopFlag() {
        return stopFlag;
    }

    @Override
    public String toString() {
        return "size:" + size + "; version:" + version
                + "; price: " + this.getPrice()
                + "; volume: " + this.getVolume()
                + "; ext1: " + ext1
                + "; stopFlag: " + stopFlag;
    }

    /**
     * Reads the global market type from AppContext: 24 for type 64, 20 otherwise. No item's ext
     * flag is consulted.
     */
    public static int extItemSize() {
        if (AppContext.getInstance().getMarketType() == 64) {
            return SIZE_EXT2;
        }

        return SIZE;
    }
}
