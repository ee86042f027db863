/*
 * Callback receiving a push notice identified only by its function id.
 */
package com.wellebex.winner.trade.entrust;

public interface PushListener {
    void onPush(String functionId);
}
