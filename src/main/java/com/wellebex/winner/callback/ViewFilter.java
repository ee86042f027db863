/*
 * Single-method predicate that answers true or false for a given View.
 */
package com.wellebex.winner.callback;

import android.view.View;

public interface ViewFilter {
    boolean accept(View v);
}
