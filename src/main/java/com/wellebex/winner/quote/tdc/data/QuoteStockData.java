/*
 * Serializable row for the market lists whose setters and getters store and return fields with no
 * validation or derivation. QuoteMyStockData extends it with a market value, so its fields are
 * shared by watchlist rows.
 */
package com.wellebex.winner.quote.tdc.data;

import java.io.Serializable;

/**
 * One quote row of the market lists: prices and changes are kept as display strings (QuoteParser
 * formats them), the previous close as a number. Serializable so QuoteHomeCacheData can store it.
 */
public class QuoteStockData implements Serializable {

    /**
     * Kept fixed because cached rows and subclass instances deserialize against it, and changing
     * it makes stored rows unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String code;
    private String codeType;
    private double prevClosePrice;
    private String newPrice;
    /**
     * This class gives value1 and value2 no meaning of its own; they are free display columns.
     */
    private String value1;
    private String value2;
    /**
     * An int colour that is 0 until set.
     */
    private int color;
    /**
     * 0 when never set.
     */
    private long specialMarker;
    /**
     * 0 when never set.
     */
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodeType() {
        return codeType;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public double getPrevClosePrice() {
        return prevClosePrice;
    }

    /**
     * Unset, this stays 0, so any ratio computed against it must handle a zero divisor.
     */
    public void setPrevClosePrice(double prevClosePrice) {
        this.prevClosePrice = prevClosePrice;
    }

    public String getNewPrice() {
        return newPrice;
    }

    /**
     * Takes already formatted text, and no number is kept for the latest price, so comparing it
     * with prevClosePrice needs parsing.
     */
    public void setNewPrice(String newPrice) {
        this.newPrice = newPrice;
    }

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public long getSpecialMarker() {
        return specialMarker;
    }

    public void setSpecialMarker(long specialMarker) {
        this.specialMarker = specialMarker;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
