/*
 * Prepares a market status request for function 818044 on subsystem number 200, prefilled with
 * version 1.1.0 and inst_id HSMDB in the first dataset row, and passes it to ConnectionManager2
 * through send. After a reply fills the dataset, getMarketStatus and isTrading interpret the
 * workTimeType code and getCurrentDate reads currentDate. Both constructors set the ids before
 * fillDefaults, so the defaults go into whichever dataset the base class set up.
 */
package com.wellebex.winner.packet.market;

import android.os.Handler;

import com.wellebex.armo.sdk.common.busi.macs.MacsPacket;
import com.wellebex.armo.sdk.common.packet.Packet;
import com.wellebex.armo.sdk.common.packet.PacketFactory;
import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.winner.net.ConnectionManager2;

/**
 * 大盘状态
 * 用于获取大盘状态 交易中，已收盘，非交易日 等
 */
public class MarketStatusPacket extends MacsPacket
{
    public static final int FUNCTION_ID = 818044;

    public static final int DEFAULT_FUNCTION_ID = 200;

    final String instId = "HSMDB";

    public MarketStatusPacket()
    {
        super(FUNCTION_ID);
        setSubSystemNo(DEFAULT_FUNCTION_ID);
        fillDefaults();
    }

    public MarketStatusPacket(final byte data[])
    {
        super(data);
        // Forces the function id after decoding, so the packet carries 818044 whatever id its
        // bytes held.
        setFunctionId(FUNCTION_ID);
        setSubSystemNo(DEFAULT_FUNCTION_ID);
        fillDefaults();
    }

    private void fillDefaults()
    {
        // With no dataset nothing is filled; appendRow runs only when the dataset is empty, so
        // version and inst_id share the first row.
        if (dataset != null)
        {
            dataset.addColumn("version");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("version", "1.1.0");

            dataset.addColumn("inst_id");
            if (dataset.getRowCount() == 0)
                dataset.appendRow();
            dataset.updateString("inst_id", instId);
        }
    }

    public int send(final Handler msgHandler)
    {
        final Packet pk = (Packet) PacketFactory.createResponse();
        pk.setResponseSource(this);
        final ConnectionManager2 connMgr = ConnectionManager2.getInstance();
        // The handler is passed on to sendBusiness, and the int returned here is whatever
        // sendBusiness returns.
        return connMgr.sendBusiness((BusiPacket) this, msgHandler);
    }

    /**
     * Maps workTimeType "1" through "4" onto four labels, e.g. "3" gives 交易中; any other code, a
     * null value or a missing dataset yields "--".
     */
    public String getMarketStatus()
    {
        if (dataset != null)
        {
            final String workTimeType = dataset.getString("workTimeType");
            if ("1".equals(workTimeType))
            {
                return "非交易日 ";
            }
            else if ("2".equals(workTimeType))
            {
                return "已收盘";
            }
            else if ("3".equals(workTimeType))
            {
                return "交易中";
            }
            else if ("4".equals(workTimeType))
            {
                return "午间休市";
            }
        }

        return "--";
    }

    /**
     * True only when workTimeType is "3"; "4", the midday break, and every other value give false.
     */
    public boolean isTrading()
    {
        boolean ret = false;
        if (dataset != null)
        {
            final String workTimeType = dataset.getString("workTimeType");
            if (!"1".equals(workTimeType) && !"2".equals(workTimeType) && "3".equals(workTimeType))
            {
                ret = true;
            }
        }

        return ret;
    }

    public String getCurrentDate()
    {
        String ret = "--";
        // "--" is kept only when the dataset is missing; with a dataset, whatever getString
        // returns for currentDate is passed through.
        if (dataset != null)
        {
            ret = dataset.getString("currentDate");
        }

        return ret;
    }
}
