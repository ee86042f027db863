/*
 * Asks function 818039 for parameter values and reads the reply as name and value pairs. The
 * request row is filled through setHsOpenid, setParamName and setMoni before send, and a packet
 * built from received bytes parses them into paramList at once.
 */
package com.wellebex.winner.packet.mdb;

import android.os.Handler;

import com.wellebex.armo.sdk.common.busi.macs.MacsPacket;
import com.wellebex.armo.sdk.common.packet.Packet;
import com.wellebex.armo.sdk.common.packet.PacketFactory;
import com.wellebex.armo.sdk.interfaces.packet.ResponseSource;
import com.wellebex.winner.net.ConnectionManager2;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询参数
 * <p/>
 */
public class MaidanParamQuery extends MacsPacket {
    public static final int MAX_ROWS = 200;
    public static final int FUNCTION_ID = 818039;

    /**
     * Starts as an empty list and is only ever replaced by another list, so getParamList never
     * returns null.
     */
    private ArrayList<String[]> paramList = new ArrayList<String[]>();

    /**
     * Passes this packet and the handler to the ConnectionManager2 instance and returns its int
     * result.
     */
    public int send(Handler handler) {
        ((Packet) PacketFactory.createResponse()).setResponseSource(this);
        return ConnectionManager2.getInstance().sendRequest((ResponseSource) this, handler);
    }

    public MaidanParamQuery(byte[] data) {
        super(data);
        setFunctionId(FUNCTION_ID);
        setMaxRows(MAX_ROWS);
        parseResult();
    }

    public MaidanParamQuery() {
        super(FUNCTION_ID);
        setMaxRows(MAX_ROWS);
    }

    /**
     * Like each setter here, it does nothing without a dataset and appends the single row only if
     * none exists.
     */
    public void setHsOpenid(String hs_openid) {
        if (dataset != null) {
            dataset.addColumn("hs_openid");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("hs_openid", hs_openid);
        }
    }

    public void setParamName(String param_name) {
        if (dataset != null) {
            dataset.addColumn("param_name");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("param_name", param_name);
        }
    }

    /**
     * The flag is written as "1" for true and "0" for false.
     */
    public void setMoni(boolean isMoni) {
        if (dataset != null) {
            dataset.addColumn("is_moni");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("is_moni", isMoni ? "1" : "0");
        }
    }

    public void parseResult() {
        if (dataset != null) {
            paramList = new ArrayList<String[]>();
            for (dataset.beforeFirst(); dataset.hasNext(); ) {
                dataset.next();
                // Index 0 holds param_name and index 1 holds param_value; a row with AUTO_BONUS
                // and value 1 gives {"AUTO_BONUS", "1"}.
                String[] paramarr = new String[2];
                paramarr[0] = dataset.getString("param_name");
                paramarr[1] = dataset.getString("param_value");
                paramList.add(paramarr);
            }
        }
    }

    public List<String[]> getParamList() {
        return paramList;
    }
}
