/*
 * Runs tasks on one shared thread pool through a lazily created singleton. The pool is static, so
 * shutdown stops it for every caller, and later submissions are silently skipped.
 */
package com.wellebex.armo.sdk.common.util;

import android.os.Handler;

import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池任务执行器<br>
 *
 * <p>
 */
public class TaskExecutor {

    private static TaskExecutor instance; // 单例
    // 私有化默认构造函数
    private TaskExecutor(){}

    public static TaskExecutor getInstance(){
        if(instance == null){
            instance = new TaskExecutor();   //实例化
        }
        return instance;
    }

    // 线程池维护了一个线程集合
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 5, 2, TimeUnit.SECONDS,
        new LinkedBlockingQueue<Runnable>(3), new ThreadPoolExecutor.CallerRunsPolicy());

    public void executeWithHandler(final Handler handler, final ResponseMessage packet){
        if(!executor.isShutdown()){
            executor.execute(new CallbackRunnable(this, handler, packet));
        }
    }

    public void execute(Runnable task){
        if(!executor.isShutdown()){
            executor.execute(task);
        }
    }
    public void shutdown(){
        executor.shutdown();
    }
}
