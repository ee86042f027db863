package com.wellebex.message.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 调试日志辅助类
 */
public final class DebugLog {
    /**
     * Stays 0 until startWatch runs, which keeps logElapsed silent before then.
     */
    static long startTime;
    static SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");


    // start the stopwatch
    public static void startWatch() {
        System.out.println("startWatch");
        startTime = System.currentTimeMillis();
    }

    // does nothing
    public static void noOp() {

    }

    // log elapsed time since watch
    public static void logElapsed(String info) {
        if (startTime > 0) {
            // Milliseconds since the last startWatch; a later startWatch resets the base.
            long elapsed = System.currentTimeMillis() - startTime;
            System.out.println(String.format(" time %s is : %d", info, elapsed));
        }
    }

    // log a message with the current date and time
    public static void logWithTime(String info) {
        System.out.println(String.format(" %s %s", dateFormat.format(new Date()), info));
    }
}
