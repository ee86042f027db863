/*
 * Row callbacks for the strategy list: detail tap, add toggle, handle tap.
 */
package com.wellebex.winner.trade.strategy;

public interface StrategyActionListener {

    public void onItemClick(String id);

    public void onAddToggle(String id, boolean isAdd);

    public void onHandleClick(String id);

}
