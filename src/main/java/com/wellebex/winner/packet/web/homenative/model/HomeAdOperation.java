/*
 * Holds one home-page activity entry, adding to HomeAdData three display-flag strings and an
 * activity id, each with a plain getter and setter. The SHOW_ constants give the string codes for
 * display rules: never, always, hidden after login, and still shown after login. Nothing in the
 * class reads or checks the flags itself.
 */
package com.wellebex.winner.packet.web.homenative.model;

/**
 * 首页配置，活动对象
 *
 */

public class HomeAdOperation extends HomeAdData {

    //  登录后不再显示
    public static final String SHOW_LOGIN_NOT = "2";

    //  登录后仍然显示
    public static final String SHOW_LOGIN_OK = "3";

    //  不再显示
    public static final String SHOW_NOT_FOREVER = "0";

    //  永远显示
    public static final String SHOW_OK_FOREVER = "1";

    //  登录后
    private String userShow;
    //  交易模块展示
    private String tradeShow;
    //  模拟模块
    private String simulationShow;
    //  活动id
    private String operationId;

    /**
     * Returns the raw stored code. Nothing here compares it with the SHOW_ constants.
     */
    public String getUserShow() {
        return userShow;
    }

    public void setUserShow(String userShow) {
        this.userShow = userShow;
    }

    public String getTradeShow() {
        return tradeShow;
    }

    public void setTradeShow(String tradeShow) {
        this.tradeShow = tradeShow;
    }

    public String getSimulationShow() {
        return simulationShow;
    }

    public void setSimulationShow(String simulationShow) {
        this.simulationShow = simulationShow;
    }

    public String getOperationId() {
        return operationId;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }
}
