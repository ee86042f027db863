package com.wellebex.winner.trade.views.listview;

/**
 * 表标题排序信息，子类可以使用该类信息控制排序显示方式
 */
public class TitleSortInfo {
    /**
     * Passed to the group title cell of a CombineListAdapter row.
     */
    private String title;//标题名称
    private int selectedIndex;//哪列处于排序状态
    private int sortOrder;//排序方向

    public TitleSortInfo(String title) {
        // -1 in either field means no column is sorted.
        selectedIndex = -1;
        sortOrder = -1;// -1表示未排序
        this.title = title;
    }

    /**
     * 设置排序列
     *
     * @param index 列索引
     */
    public void setSelectedIndex(int index) {
        // Stored as given, with no range check against the column count.
        selectedIndex = index;
    }

    /**
     * 设置排序顺序
     *
     * @param order 顺序
     */
    public void setSortOrder(int order) {
        sortOrder = order;
    }

    /**
     * 获取标题名称
     *
     * @return 标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * 获取当前选中列索引
     *
     * @return 列索引
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * 获取排序顺序
     *
     * @return 排序顺序
     */
    public int getSortOrder() {
        return sortOrder;
    }
}
