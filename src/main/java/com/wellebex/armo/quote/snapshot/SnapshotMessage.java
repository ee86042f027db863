/*
 * Wraps an order-book snapshot packet: the PacketHeader at offset 0 and an OrderBook parsed from
 * offset 16 with the header's code info.
 */
package com.wellebex.armo.quote.snapshot;

import com.wellebex.armo.quote.PacketBase;
import com.wellebex.armo.quote.PacketHeader;

public class SnapshotMessage extends PacketBase {

    private byte[] data;

    private OrderBook book;

    public SnapshotMessage(byte[] data) {
        try {
            header = new PacketHeader(data);

            book = new OrderBook(data, 16, header.getCodeInfo());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns only what setData stored; the constructor does not keep its argument.
     */
    @Override
    public byte[] getRawData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public OrderBook getBook() {
        return book;
    }
}
