package com.wellebex.winner;

import android.view.View;
import android.view.ViewGroup;

/** View lookups the screen tests share. */
public final class TestViews {

    private TestViews() {
    }

    /** The first view of the given type in the tree under v, depth first; null when none. */
    public static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
