/*
 * Single-method callback with no arguments and no result, for plain notifications.
 */
package com.wellebex.winner.callback;

public interface SimpleCallback {
    void invoke();
}
