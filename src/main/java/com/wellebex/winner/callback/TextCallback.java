/*
 * Single-method callback that receives a CharSequence through onTextChanged.
 */
package com.wellebex.winner.callback;

public interface TextCallback {
    public void onTextChanged(CharSequence text);
}
