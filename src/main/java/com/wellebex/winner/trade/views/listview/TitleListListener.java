package com.wellebex.winner.trade.views.listview;

/**
 * 列表事件监听器
 */
public interface TitleListListener {
    /**
     * 单击标题<br>
     * 常用于做排序
     *
     * @param which 哪一列
     */
    void onTitleClick(int which);

    /**
     * 单击Item区
     *
     * @param adapter Adapter引用
     * @param tag 带图标的文本
     * @param which 哪一项
     * @param position The position of the view in the list
     */
    void onRowAction(TitleListAdapter adapter, TextWithIcon tag, int which, int position);
}
