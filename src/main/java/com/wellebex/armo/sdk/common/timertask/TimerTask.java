/*
 * Abstract base for timer tasks whose work is the subclass's run(). getRunnable wraps that method
 * in a Runnable for a scheduler, with the period defaulting to 5000.
 */
package com.wellebex.armo.sdk.common.timertask;

import android.os.Handler;

/**
 * 定时器注册任务基类
 */
public abstract class TimerTask {

    public static int CYCLETASK = 0;// 循环任务
    public static int LATERTASK = 1;// 一次性任务
    protected Handler handler = null;

    protected int periodTime = 5000;
    /**
     * Set only in the constructor and has no setter, so it keeps the value CYCLETASK had at
     * construction.
     */
    private int mType = 0;

    /**
     * getRunnable returns this one instance on every call.
     */
    Runnable mRunnable = new Runnable() {
        public void run() {
            TimerTask.this.run();
        }
    };

    public TimerTask() {
        mType = CYCLETASK;
        periodTime = 5000;
    }

    /**
     * 获取定时器处理的时间间隔;
     * @return
     */
    public int getPeriodTime() {
        return periodTime;
    }

    public Runnable getRunnable() {
        return mRunnable;
    }

    public int getType() {
        return mType;
    }

    public abstract void run();

    public void setPeriodTime(int periodTime) {
        this.periodTime = periodTime;
    }
}
