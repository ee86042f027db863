/*
 * Single callback that reports the strategy id of a tapped item.
 */
package com.wellebex.winner.trade.strategy;

public interface StrategyClickListener {

    void onStrategyClick(String id);

}
