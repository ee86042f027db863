/*
 * Describes one conditional order strategy for display. Its name, numeric id and buy or sell
 * direction are set at construction, while tip images, tip text resource id, buy text and course
 * paths are set afterwards through setters.
 */
package com.wellebex.winner.trade.bus.stock;

import java.io.Serializable;

public class MaidanStrategy implements Serializable {

    private String name;

    private int strategyId;

    private Direction dir;

    private Integer[] tipImgIds;

    private String[] urlPaths;

    private String buyText;

    private int tipTextResId;

    public Integer[] getTipImgIds() {
        return tipImgIds;
    }

    public String getBuyText() {
        return buyText;
    }

    public void setBuyText(String buyText) {
        this.buyText = buyText;
    }

    /**
     * Builds course titles from the id. Id 4 gives two fixed titles, id 11 gives the name-based
     * title twice, and any other id gives one. For example, a strategy named X with id 7 yields a
     * single title made of the prefix followed by X.
     */
    public String[] getCourseNames() {
        String[] courses;
        if (strategyId == 4) {
            courses = new String[]{"埋单策略之止盈", "埋单策略之止损"};
        } else if (strategyId == 11) {
            courses = new String[]{"埋单策略之" + getName(), "埋单策略之" + getName()};
        } else {
            courses = new String[]{"埋单策略之" + getName()};
        }
        return courses;
    }

    public int getTipTextResId() {
        return tipTextResId;
    }

    public void setTipTextResId(int tipTextResId) {
        this.tipTextResId = tipTextResId;
    }

    public MaidanStrategy(String name, int strategyId, Direction dir) {
        this.name = name;
        this.strategyId = strategyId;
        this.dir = dir;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(int strategyId) {
        this.strategyId = strategyId;
    }

    public Direction getDir() {
        return dir;
    }

    public void setDir(Direction dir) {
        this.dir = dir;
    }

    public void setTipImgIds(Integer[] tipImgIds) {
        this.tipImgIds = tipImgIds;
    }

    public void setCourseURLPaths(String[] urlPaths) {
        this.urlPaths = urlPaths;
    }

    public String[] getUrlPaths() {
        return urlPaths;
    }

    public enum Direction {
        BUY, SELL
    }
}
