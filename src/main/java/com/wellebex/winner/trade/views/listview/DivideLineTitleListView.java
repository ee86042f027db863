/*
 * TitleListView whose column headers stack the two titles on separate lines instead of joining
 * them with a slash.
 */
package com.wellebex.winner.trade.views.listview;

import android.content.Context;
import android.util.AttributeSet;

public class DivideLineTitleListView extends TitleListView {
    public DivideLineTitleListView(Context context) {
        super(context);
    }

    public DivideLineTitleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null parts are dropped: ("A", "B") gives "A\nB", ("A", null) gives "A", and two nulls give
     * null, which makes bindAdapter hide that header column.
     */
    @Override
    protected String joinTitles(String text1, String text2) {
        String result = null;
        if (text1 != null) {
            result = text1;
        }
        if (text2 != null) {
            if (result != null) {
                result += "\n" + text2;
            } else {
                result = text2;
            }
        }
        return result;
    }
}
