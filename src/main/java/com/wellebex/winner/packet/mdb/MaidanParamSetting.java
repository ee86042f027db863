/*
 * Builds the request that stores one named parameter through function 818043. A caller sets
 * hs_openid, a name such as one of the PARAM_ strings, its value and the is_moni flag, then calls
 * send with a Handler. The setters all write into the one row of the inherited dataset, and the
 * class reads no reply fields.
 */
package com.wellebex.winner.packet.mdb;

import android.os.Handler;

import com.wellebex.armo.sdk.common.busi.macs.MacsPacket;
import com.wellebex.armo.sdk.common.packet.Packet;
import com.wellebex.armo.sdk.common.packet.PacketFactory;
import com.wellebex.armo.sdk.interfaces.packet.ResponseSource;
import com.wellebex.winner.net.ConnectionManager2;

/**
 * 设置参数
 * <p/>
 */
public class MaidanParamSetting extends MacsPacket {
    public static final int MAX_ROWS = 200;
    public static final int FUNCTION_ID = 818043;

    /**
     * 买单成功提示
     */
    public static String PARAM_MAIDAN_SUCCESS = "MAIDAN_SUCCESS";
    /**
     * 买单取消提示
     */
    public static String PARAM_MAIDAN_CANCEL = "MAIDAN_CANCEL";
    public static String PARAM_AUTO_BONUS = "AUTO_BONUS";
    /**
     * 买单默认有效期
     */
    public static String PARAM_EXPIRY_DAY = "EXPIRY_DAY";
    /**
     * 委托价格偏移
     */
    public static String PARAM_ENTRUST_PRICE_OFFSET = "ENTRUST_PRICE_OFFSET";
    /**
     * 委托方式开关
     */
    public static String PARAM_ENTRUST_WAY_SWITCH = "ENTRUST_WAY_SWITCH";
    /**
     * 有效价格
     */
    public static String PARAM_EFFECTIVE_PRICE = "EFFECTIVE_PRICE";

    /**
     * Sets this packet as the response source of a new packet, then sends it as the
     * source of a trade packet. The PARAM_ names above are meant for setParamName.
     */
    public int send(Handler handler) {
        ((Packet) PacketFactory.createResponse()).setResponseSource(this);
        return ConnectionManager2.getInstance().sendRequest((ResponseSource) this, handler);
    }

    /**
     * Keeps received bytes with the function id and row cap but parses nothing, as this class
     * reads no reply columns.
     */
    public MaidanParamSetting(byte[] data) {
        super(data);
        setFunctionId(FUNCTION_ID);
        setMaxRows(MAX_ROWS);

    }

    public MaidanParamSetting() {
        super(FUNCTION_ID);
        setMaxRows(MAX_ROWS);
    }

    /**
     * Does nothing without a dataset; the first setter to run appends the row and the others reuse
     * it.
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
     * Set together with setParamName, for example PARAM_EXPIRY_DAY and a value of "5", both
     * written into the same row.
     */
    public void setParamValue(String param_value) {
        if (dataset != null) {
            dataset.addColumn("param_value");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("param_value", param_value);
        }
    }

    /**
     * Written as "1" for true and "0" for false, matching MaidanParamQuery.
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
}
