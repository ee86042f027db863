/*
 * Keeps the state of a default broker: enabled and ready flags plus an id, all set through
 * setters, and a blacklist read once from the app config at construction. Callers then test broker
 * ids against the default or the blacklist.
 */
package com.wellebex.winner.utils;

import com.wellebex.winner.application.WinnerApplication;

import java.util.Arrays;

/**
 * 券商设置
 */
public class BrokerSettings {

    private boolean enabled;
    private boolean ready;
    private String brokerId;
    private String[] blackBrokers;

    public BrokerSettings() {
        String brokerBlacks = WinnerApplication.getInstance().getAppManager().getAppConfig().getString("broker_blacks");
        if (brokerBlacks != null) {
            // Entries are split on commas with no trimming, so "a, b" yields " b", which never
            // matches "b".
            blackBrokers = brokerBlacks.split(",");
        } else {
            blackBrokers = new String[0];
        }
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    // 状态接口

    /**
     * 是否启用默认券商设置。
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 是否默认券商已确定。
     */
    public boolean isReady() {
        return ready;
    }


    // 判定接口

    /**
     * 券商号是否和默认券商一致。
     * <br>未设置默认券商时返回false。
     */
    public boolean matchesBrokerId(String brokerId) {
        // Once a default id is set, a null argument throws NullPointerException.
        return this.brokerId != null && brokerId.equals(this.brokerId);
    }

    /**
     * 判断券商是否在黑名单中
     */
    public boolean isBlacklisted(String brokerId) {
        // Exact, case-sensitive match found by a linear scan on each call.
        return Arrays.asList(blackBrokers).contains(brokerId);
    }
}
