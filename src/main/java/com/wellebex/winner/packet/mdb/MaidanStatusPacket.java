/*
 * Wraps one request and reply for function 818060. The setters write request fields into the
 * packet's dataset, and the getters read reply fields back from it. Both constructors fix the
 * function id and a 200-row limit.
 */
package com.wellebex.winner.packet.mdb;

import com.wellebex.armo.sdk.common.busi.macs.MacsPacket;

/**
 * 查询剩余次数
 * <p/>
 */
public class MaidanStatusPacket extends MacsPacket {
    public static final int MAX_ROWS = 200;
    public static final int FUNCTION_ID = 818060;

    /**
     * Builds the packet from received bytes, then sets the same function id and row cap as the
     * no-argument constructor.
     */
    public MaidanStatusPacket(byte[] data) {
        super(data);
        setFunctionId(FUNCTION_ID);
        setMaxRows(MAX_ROWS);
    }

    public MaidanStatusPacket() {
        super(FUNCTION_ID);
        setFunctionId(FUNCTION_ID);
        setMaxRows(MAX_ROWS);
    }

    /**
     * Returns "" instead of null when there is no dataset or the value is null or zero-length.
     */
    public String getRemains() {
        return dataset == null ? "" : ("String".equals("String") ? (dataset.getString("remains") == null || dataset
                .getString("remains").length() <= 0 ? "" : dataset.getString("remains")) : dataset.getString("remains"));
    }

    public String getNotify() {
        return dataset == null ? "" : ("String".equals("String") ? (dataset.getString("notify") == null || dataset
                .getString("notify").length() <= 0 ? "" : dataset.getString("notify")) : dataset.getString("notify"));
    }

    public String getErrorCode() {
        return dataset == null ? "" : ("String".equals("String") ? (dataset.getString("error_code") == null || dataset
                .getString("error_code").length() <= 0 ? "" : dataset.getString("error_code")) : dataset.getString("error_code"));
    }

    /**
     * Adds the column, and adds a first row if the dataset is empty, so the value has a row to go
     * into. Without a dataset the call does nothing.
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

    /**
     * Uses the same add-column, ensure-a-row, update steps as setHsOpenid.
     */
    public void setFundAccount(String fund_account) {
        if (dataset != null) {
            dataset.addColumn("fund_account");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("fund_account", fund_account);
        }
    }

    public void setBrokerCode(String broker_code) {
        if (dataset != null) {
            dataset.addColumn("broker_code");
            if (dataset.getRowCount() == 0) {
                dataset.appendRow();
            }
            dataset.updateString("broker_code", broker_code);
        }
    }
}
