/*
 * Decodes a fixed 40-byte block holding two five-entry broker code queues, buy first and then
 * sell. Each entry is a 4-byte value read by LittleEndian.readUnsignedInt into a Long.
 */
package com.wellebex.armo.quote.packets;

import com.wellebex.armo.t2sdk.codec.LittleEndian;

/**
 * 港股主要经纪商队列
 * <pre><code>
 * struct tagHSHKBSOrder   // 港股主要经纪商队列
 * {
 *     LONG    BuyOrder[5];    // 买经纪代码
 *     LONG    SellOrder[5];   // 卖经纪代码
 * };
 * </code></pre>
 */
public class HkBsOrder
{
    /**
     * SIZE is 2 queues × COUNT 5 × 4 bytes = 40. getSize returns it so that a containing record
     * can step past this block.
     */
    public static final int SIZE = 40;

    private static final int COUNT = 5;

    private Long[] buyOrders  = new Long[COUNT];    // 买经纪代码
    private Long[] sellOrders = new Long[COUNT];   // 卖经纪代码

    public HkBsOrder(byte[] data, int offset) throws Exception
    {
        // The whole 40 bytes are checked before the first read, so a short buffer throws rather
        // than filling only part of the arrays.
        if (data.length < offset + SIZE)
            throw new Exception("Can't Constructs HKBSOrder Object");

        for (int i = 0; i < COUNT; i++)
        {
            buyOrders[i] = LittleEndian.readUnsignedInt(data, offset);
            offset += 4;
        }

        for (int i = 0; i < COUNT; i++)
        {
            sellOrders[i] = LittleEndian.readUnsignedInt(data , offset);
            offset += 4;
        }
    }

    public HkBsOrder(byte[] data) throws Exception
    {
        this(data, 0);
    }

    public int getSize()
    {
        return SIZE;
    }

    public Long[] getBuyOrders()
    {
        return buyOrders;
    }

    public Long[] getSellOrders()
    {
        return sellOrders;
    }
}
