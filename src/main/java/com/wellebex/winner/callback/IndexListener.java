/*
 * Single-method callback that receives an int index from its caller.
 */
package com.wellebex.winner.callback;

public interface IndexListener {
    void onIndexSelected(int index);
}
