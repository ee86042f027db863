package com.wellebex.armo.sdk.common.busi.util;

import java.util.List;

/**
 * Highest and lowest value of a list over an index range. The range is clamped to the list; a
 * null list or an empty range gives 0.
 */
public class ListRangeUtil {

    public static float getMax(List<? extends Number> list, int start, int end) {
        return extreme(list, start, end, true);
    }

    public static float getMin(List<? extends Number> list, int start, int end) {
        return extreme(list, start, end, false);
    }

    private static float extreme(List<? extends Number> list, int start, int end, boolean max) {
        if (list == null) {
            return 0;
        }
        float result = 0;
        boolean found = false;
        for (int i = Math.max(start, 0); i <= end && i < list.size(); i++) {
            float v = list.get(i).floatValue();
            if (!found || (max ? v > result : v < result)) {
                result = v;
                found = true;
            }
        }
        return result;
    }
}
