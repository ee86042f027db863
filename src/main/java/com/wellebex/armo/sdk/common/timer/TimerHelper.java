package com.wellebex.armo.sdk.common.timer;

import android.os.Handler;

/**
 * 这个是定时器的工具类<br>
 *
 * <p>
 */
public class TimerHelper {

    /**
     * 用于投递任务的Handler
     */
    static Handler handler = new Handler();

    /**
     * 提交一个任务
     *
     * @param task 任务
     */
    public static void postTask(DelayedTask task) {
        task.handler =  handler;
        handler.postDelayed(task.getRunnable(), task.getDelay());
    }

    /**
     * 取消任务
     */
    public static void cancelTask(DelayedTask task) {
        // A list cancels its timed task before posting the first one, when there is none yet.
        if (task != null) handler.removeCallbacks(task.getRunnable());
    }
}
