/*
 * Holds a sector quote item: it extends Stock with an algorithm level and the counts of rising,
 * falling and flat members, all kept as plain fields behind getters and setters. The counts are
 * strings, so whatever text the source supplies is stored without parsing.
 */
package com.wellebex.quotewidget.item;

/**
 * 板块类
 */
public class BlockItem extends Stock {

    /**
     * 板块算法级别
     */
    private int mBlockLevel;

    /**
     * 涨家数
     */
    private String riseCount;

    /**
     * 跌家数
     */
    private String fallCount;

    /**
     * 平家数
     */
    private String flatCount;

    /**
     * 构造函数
     */
    public BlockItem() {
    }

    /**
     * <br>
     * 功能描述:构造函数 <br>
     * 重要参数:
     * 
     * @param code
     * @param name
     */
    public BlockItem(String code, String name) {
        // Code and name go to the Stock constructor; the level starts at 0 and the three counts
        // stay null until set.
        super(code, name);
    }

    /**
     * <br>
     * 功能描述:获取板块算法级别 </br> 重要参数:无
     * 
     * @return
     */
    public int getBlockLevel() {
        return mBlockLevel;
    }

    /**
     * <br>
     * 功能描述:设置板块算法级别 </br> 重要参数:无
     * 
     * @param mBlockLevel
     */
    public void setBlockLevel(int mBlockLevel) {
        this.mBlockLevel = mBlockLevel;
    }

    public String getRiseCount() {
        return riseCount;
    }

    public void setRiseCount(String riseCount) {
        this.riseCount = riseCount;
    }

    public String getFallCount() {
        return fallCount;
    }

    public void setFallCount(String fallCount) {
        this.fallCount = fallCount;
    }

    public String getFlatCount() {
        return flatCount;
    }

    public void setFlatCount(String flatCount) {
        this.flatCount = flatCount;
    }
}
