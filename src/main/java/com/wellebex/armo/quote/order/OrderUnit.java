/*
 * Decodes one 8-byte order entry starting at the given offset: a 4-byte volume read with
 * readIntLittleEndian, then a 4-byte float price.
 */
package com.wellebex.armo.quote.order;

import com.wellebex.armo.t2sdk.codec.BigEndian;

public class OrderUnit {
    public static final int SIZE = 8;
    private int volume;      // 手数
    private float price;     // 价格

    public OrderUnit() {
    }

    public OrderUnit(byte[] data) throws Exception {
        this(data, 0);
    }

    public OrderUnit(byte[] data, int offset) throws Exception {
        // The length check runs before any read, so a buffer shorter than offset + 8 throws
        // instead of leaving a half-filled entry. The local cursor does not leave the constructor,
        // so callers step by SIZE themselves.
        if (data.length < offset + SIZE)
            throw new Exception("Can't Constructs OrderUnit Object");

        volume = BigEndian.readIntLittleEndian(data, offset);
        offset += 4;

        price = BigEndian.readFloat(data, offset);
        offset += 4;
    }

    public int getVolume() {
        return volume;
    }

    public float getPrice() {
        return price;
    }
}
