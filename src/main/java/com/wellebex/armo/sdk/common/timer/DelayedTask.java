/*
 * Base for a task that runs repeatedly on an Android Handler. Subclasses supply execute(). The one
 * Runnable built in the constructor is posted, reposted by TaskRunner every delay milliseconds,
 * and removed by identity when the task is cancelled.
 */
package com.wellebex.armo.sdk.common.timer;

import android.os.Handler;

/**
 * 这个是 延迟任务类的实现<br>
 *
 * <p>
 */
public abstract class DelayedTask {

    public static int defaultDelay = 0;
    public static int count = 0;

    private Runnable runnable = null;
    protected int delay = 5000;
    protected Handler handler = null;
    private int startDelay = 0;

    /**
     * 执行任务schedule task execute
     */
    public abstract void execute();

    /**
     * 设置下一个任务距离此任务延迟时间
     *
     * @param delay
     */
    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getStartDelay() {
        return startDelay;
    }

    public DelayedTask() {
        runnable = new TaskRunner(this);
        // startDelay copies the static defaultDelay at construction time, so later changes to
        // defaultDelay only affect tasks created afterwards.
        startDelay = defaultDelay;
        delay = 5000;
    }

    /**
     * 任务运行程序
     *
     * @return Runnable
     */
    public Runnable getRunnable() {
        return runnable;
    }

    public int getDelay() {
        return delay;
    }
}
