/*
 * List row that adds two things to TitleListItem: a value of any type, which CombineListAdapter
 * compares between neighbouring rows for grouping and hiding, and a TitleSortInfo bound to the
 * row's group title.
 */
package com.wellebex.winner.trade.views.listview;

public class CombineItem<T> extends TitleListItem {
    private TitleSortInfo titleInfo;

    public void setValue(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    protected T value;// 修改可传任何类型

    /**
     * @return the titleInfo
     */
    public TitleSortInfo getTitleInfo() {
        return titleInfo;
    }

    /**
     * @param titleInfo the titleInfo to set
     */
    public void setTitleInfo(TitleSortInfo titleInfo) {
        this.titleInfo = titleInfo;
    }

}
