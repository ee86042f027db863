/*
 * Single-method callback that receives a CharSequence through onTextSubmitted, the same shape as
 * TextCallback.
 */
package com.wellebex.winner.callback;

public interface TextUpdateListener {
    public void onTextSubmitted(CharSequence text);
}
