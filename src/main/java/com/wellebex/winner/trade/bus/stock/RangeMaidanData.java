/*
 * A plain data holder that adds range-order fields to MaidanData: traded amounts and prices, the
 * low and high bounds with the flags for what to do beyond them, the sell and buy percentages, and
 * the share counts. Each field is a String, set and read through a matching accessor pair, with no
 * parsing, defaults or checks.
 */
package com.wellebex.winner.trade.bus.stock;

/**
 * An unset field reads back as null. Any numeric meaning, such as whether a percent is stored as
 * "5" or "0.05", is up to the code that sets and reads it.
 */
public class RangeMaidanData extends MaidanData {

    // 总买入数量
    private String mTotalBusAmount;
    // 合约最新成交价
    private String mLatestBusinessPrice;
    // 已成交数量
    private String mAddUpBusinessAmount;
    // 最新基准价
    private String mLatestBasePrice;
    // 最低价
    private String mLowPrice;
    // 最高价
    private String mHighPrice;
    // 超出上限行为
    private String mExceedUpActionFlag;
    // 超出下限行为
    private String mExceedDownActionFlag;
    // 上涨卖出百分比
    private String mUpSellPercent;
    // 下跌买入百分比
    private String mDownBuyPercent;
    // 每次下单股票数量
    private String mSingleAmount;
    // 最大持有股票数量
    private String mMaxHoldAmount;

    public String getTotalBusAmount() {
        return mTotalBusAmount;
    }

    public void setTotalBusAmount(String totalBusAmount) {
        mTotalBusAmount = totalBusAmount;
    }

    public String getLatestBusinessPrice() {
        return mLatestBusinessPrice;
    }

    public void setLatestBusinessPrice(String latestBusinessPrice) {
        mLatestBusinessPrice = latestBusinessPrice;
    }

    public String getAddUpBusinessAmount() {
        return mAddUpBusinessAmount;
    }

    public void setAddUpBusinessAmount(String addUpBusinessAmount) {
        mAddUpBusinessAmount = addUpBusinessAmount;
    }

    public String getLatestBasePrice() {
        return mLatestBasePrice;
    }

    public void setLatestBasePrice(String latestBasePrice) {
        mLatestBasePrice = latestBasePrice;
    }

    public void setLowPrice(String lowPrice) {
        mLowPrice = lowPrice;
    }

    public void setHighPrice(String highPrice) {
        mHighPrice = highPrice;
    }

    public void setExceedUpActionFlag(String exceedUpActionFlag) {
        mExceedUpActionFlag = exceedUpActionFlag;
    }

    public void setExceedDownActionFlag(String exceedDownActionFlag) {
        mExceedDownActionFlag = exceedDownActionFlag;
    }

    public void setUpSellPercent(String upSellPercent) {
        mUpSellPercent = upSellPercent;
    }

    public void setDownBuyPercent(String downBuyPercent) {
        mDownBuyPercent = downBuyPercent;
    }

    /**
     * The share counts are kept as text too, so comparing the single-order amount with the maximum
     * holding needs parsing by the caller.
     */
    public void setSingleAmount(String singleAmount) {
        mSingleAmount = singleAmount;
    }

    public void setMaxHoldAmount(String maxHoldAmount) {
        mMaxHoldAmount = maxHoldAmount;
    }

    public String getLowPrice() {
        return mLowPrice;
    }

    public String getHighPrice() {
        return mHighPrice;
    }

    public String getExceedUpActionFlag() {
        return mExceedUpActionFlag;
    }

    public String getExceedDownActionFlag() {
        return mExceedDownActionFlag;
    }

    public String getUpSellPercent() {
        return mUpSellPercent;
    }

    public String getDownBuyPercent() {
        return mDownBuyPercent;
    }

    public String getSingleAmount() {
        return mSingleAmount;
    }

    public String getMaxHoldAmount() {
        return mMaxHoldAmount;
    }
}
