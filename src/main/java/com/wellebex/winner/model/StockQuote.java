/*
 * Mutable container for one quote snapshot: a linked Stock, price points as floats, identity
 * fields such as name, code, market and type, plus a price format, digit count and ratio. Each
 * field is written and read only through its own setter and getter, and nothing here derives one
 * value from another. Unset float and int fields read as zero and unset references as null, so a
 * consumer cannot tell a real zero price from one never filled in.
 */
package com.wellebex.winner.model;

import java.text.DecimalFormat;

/**
 * 快速行情对象
 */
public class StockQuote {
    private Stock stock;
    private float preClose; //昨收
    private float high;
    private float low;
    private float open;
    private float latest;

    private String name;
    private String code;
    private int market;
    private int digits;
    private int type;
    /**
     * Null until setPriceFormat is called; code that formats prices through getPriceFormat must
     * cope with that.
     */
    private DecimalFormat priceFormat;
    /**
     * Stored as given; no value here is computed from latest and preClose.
     */
    private float ratio;

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public DecimalFormat getPriceFormat() {
        return priceFormat;
    }

    public void setPriceFormat(DecimalFormat priceFormat) {
        this.priceFormat = priceFormat;
    }

    public int getMarket() {
        return market;
    }

    public void setMarket(int market) {
        this.market = market;
    }

    public int getDigits() {
        return digits;
    }

    public void setDigits(int digits) {
        this.digits = digits;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the Stock reference held by this quote, not a copy.
     */
    public Stock getStock() {
        return stock;
    }

    public float getLatest() {
        return latest;
    }

    public void setLatest(float latest) {
        this.latest = latest;
    }

    public float getPreClose() {
        return preClose;
    }

    public void setPreClose(float preClose) {
        this.preClose = preClose;
    }

    public float getHigh() {
        return high;
    }

    public void setHigh(float high) {
        this.high = high;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public float getLow() {
        return low;
    }

    public void setLow(float low) {
        this.low = low;
    }

    public float getOpen() {
        return open;
    }

    public void setOpen(float open) {
        this.open = open;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
