/*
 * Plain serializable holder for one entry button of the "other" market tab; QuoteHomeOtherItemData
 * keeps these in a list, and every accessor stores or returns a field with no checks.
 */
package com.wellebex.winner.quote.tdc.data;

import java.io.Serializable;

/**
 * One entry button of the "other" market tab: item type, count (kept as text), market types,
 * code and name.
 */
public class QuoteHomeOtherItemChildData implements Serializable {

    /**
     * A fixed version id keeps cached instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String type;
    /**
     * Kept as a string, so a reader must parse it to use it as a number; it is null until set.
     */
    private String size;
    /**
     * The array reference is stored and returned as is, so a change made through either side shows
     * in this object.
     */
    private String[] markettype;
    private String code;
    private String name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String[] getMarkettype() {
        return markettype;
    }

    public void setMarkettype(String[] markettype) {
        this.markettype = markettype;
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
