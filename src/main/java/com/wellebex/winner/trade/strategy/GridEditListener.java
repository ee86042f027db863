/*
 * Callbacks for the editable strategy grid: taps, removal checks, edit-mode switches.
 */
package com.wellebex.winner.trade.strategy;

/*
 * 常用编辑列表点击
 * */
public interface GridEditListener extends StrategyClickListener {

    /*
     * 删除
     * */
    void onStrategyChecked(String id);

    void onEditModeChanged(boolean editSate);

}
