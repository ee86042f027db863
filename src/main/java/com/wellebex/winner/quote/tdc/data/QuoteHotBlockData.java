/*
 * Serializable holder for one hot block entry of the kind QuoteHomeBlockAdapter hands to
 * QuoteHomeBlockView: the block's name, type, code and change text, plus the leading stock's name,
 * price and change text, a colour int and a count. Every text field is null and both int fields
 * are 0 until their setters run.
 */
package com.wellebex.winner.quote.tdc.data;

import java.io.Serializable;

public class QuoteHotBlockData implements Serializable {

    /**
     * A fixed version id keeps instances serialized earlier readable after compatible class
     * changes.
     */
    private static final long serialVersionUID = 8608424398805350236L;

    private String blockName;
    private String blockType;
    private String blockCode;
    /**
     * The change and price values are kept as text, so comparing or sorting them needs parsing
     * first.
     */
    private String blockUpDownPrecent;
    private String leadNewPrice;
    private String leadUpDownPrecent;
    private String leadStockName;

    /**
     * Stored as a plain int and returned unchanged by getColor.
     */
    private int color;
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getBlockType() {
        return blockType;
    }
    public void setBlockType(String blockType) {
        this.blockType = blockType;
    }

    public String getBlockCode() {
        return blockCode;
    }

    public void setBlockCode(String blockCode) {
        this.blockCode = blockCode;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public String getBlockUpDownPrecent() {
        return blockUpDownPrecent;
    }

    public void setBlockUpDownPrecent(String blockUpDownPrecent) {
        this.blockUpDownPrecent = blockUpDownPrecent;
    }

    public String getLeadStockName() {
        return leadStockName;
    }

    public void setLeadStockName(String leadStockName) {
        this.leadStockName = leadStockName;
    }

    public String getLeadNewPrice() {
        return leadNewPrice;
    }

    public void setLeadNewPrice(String leadNewPrice) {
        this.leadNewPrice = leadNewPrice;
    }

    public String getLeadUpDownPrecent() {
        return leadUpDownPrecent;
    }

    public void setLeadUpDownPrecent(String leadUpDownPrecent) {
        this.leadUpDownPrecent = leadUpDownPrecent;
    }
}
