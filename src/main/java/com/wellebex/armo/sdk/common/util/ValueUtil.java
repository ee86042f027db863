/*
 * Static helpers that parse integers with a fallback, find the largest or smallest value over a
 * clamped index range, and format minute counts as hour:minute text wrapped to one day.
 */
package com.wellebex.armo.sdk.common.util;

import java.util.List;
import java.util.Locale;

/**
 * 数值与时间格式化工具类<br>
 *
 * <p>
 */
public class ValueUtil {

    public static int parseInt(String code, int defaultValue) {
        // Null or blank input returns the default before any parsing happens.
        if (code == null || code.trim().length() == 0) {
            return defaultValue;
        }
        // Locale.US keeps the lowercasing independent of the device language.
        code = code.trim().toLowerCase(Locale.US);
        if (code.length() == 0 || code.equals("")) {
            return defaultValue;
        }
        // ret starts at the default, so any parse failure caught below leaves the default as the
        // result.
        int ret = defaultValue;
        try {
            if (code.startsWith("")) {
                ret = Integer.parseInt(code.substring(2), 10);
            } else {
                ret = Integer.parseInt(code);
            }
        } catch (Exception e) {
            // 解析失败时返回默认值
        }
        return ret;
    }

    /**
     * 求指定范围内的最大值
     *
     * @param begin int 起始位置
     * @param end   int 结束位置
     * @return int 最大值
     */
    public static int maxInRange(List<Integer> datas, int begin, int end,
                                 int defaultValue) {
        if (datas == null || datas.size() <= 0) {
            return defaultValue;
        }
        // 下标
        begin = begin >= 0 ? begin : defaultValue;
        // end is clamped to the last index and begin to end. For [3, 9, 4, 7] with begin 1 and end
        // 10, end becomes 3 and the result is 9.
        end = end > datas.size() - 1 ? datas.size() - 1 : end;
        begin = begin > end ? end : begin;
        int maxInRange = datas.get(begin);// 当前区间内最大值
        int tempMax = maxInRange;// 临时变量
        for (int i = begin; i <= end; i++) {
            tempMax = maxInRange;
            maxInRange = datas.get(i);
            maxInRange = maxInRange > tempMax ? maxInRange : tempMax;
        }
        return maxInRange;
    }

    /**
     * 求指定范围内的最小值
     *
     * @param begin int 起始位置
     * @param end   int 结束位置
     * @return int 最小值
     */
    public static int minInRange(List<Integer> datas, int begin, int end,
                                 int defaultValue) {
        if (datas == null || datas.size() <= 0) {
            return defaultValue;
        }
        // 下标
        begin = begin >= 0 ? begin : defaultValue;
        // Same clamping as maxInRange. For [3, 9, 4, 7] with begin 0 and end 2, the result is 3.
        end = end > datas.size() - 1 ? datas.size() - 1 : end;
        begin = begin > end ? end : begin;
        int minInRange = datas.get(begin);// 当前区间内最小值
        int tempMin = minInRange;// 临时变量
        for (int i = begin; i <= end; i++) {
            tempMin = minInRange;
            minInRange = datas.get(i);
            minInRange = minInRange < tempMin ? minInRange : tempMin;
        }
        return minInRange;
    }

    public static int getFlag(short lastRate) {
        // Returns the character code of 'm', 109, whatever lastRate is.
        return 'm';
    }

    /**
     * 把分钟数格式化为 时:分
     *
     * @param value
     * @return String 时间字符串
     */
    public static String formatMinutes(int value) {
        StringBuffer buff = new StringBuffer();
        int end = value;
        int all = 24 * 60;
        // The remainder is taken over one day and a negative remainder is shifted up, so 1505
        // gives 1:05 and -30 gives 23:30. Hours are not padded; minutes are.
        end = end % all;
        if (end < 0) {
            end = end + all;
        }
        int hour = end / 60;
        int minute = end % 60;
        buff.append(hour);
        buff.append(":");
        if (minute < 10) {
            buff.append("0");
        }
        buff.append(minute);
        return buff.toString();
    }

    /**
     * 按时差调整后格式化时间
     *
     * @param interVal
     * @param hour
     * @param minute
     * @return String
     */
    public static String formatAdjustedTime(int interVal, int hour,
                                            int minute) {
        // Example: interVal 0, hour 9 and minute 30 give 480 - 570 = -90, which formatMinutes
        // wraps to 22:30.
        int value = 8 * 60 - (hour * 60 + minute) + interVal;
        return formatMinutes(value);
    }

    public static boolean allZero(float a, float b, float c, float d) {
        // The non-short-circuit & evaluates all four comparisons; -0.0f counts as zero, and NaN
        // does not.
        return ((a == 0) & (b == 0) & (c == 0) & (d == 0));
    }
}
