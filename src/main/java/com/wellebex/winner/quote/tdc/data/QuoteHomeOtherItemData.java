package com.wellebex.winner.quote.tdc.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One titled group of the "other" market tab, holding its entry buttons. Serializable so the
 * parsed list can be cached.
 */
public class QuoteHomeOtherItemData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private ArrayList<QuoteHomeOtherItemChildData> childDatas;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<QuoteHomeOtherItemChildData> getChildDatas() {
        return childDatas;
    }

    public void setChildDatas(ArrayList<QuoteHomeOtherItemChildData> childDatas) {
        this.childDatas = childDatas;
    }
}
