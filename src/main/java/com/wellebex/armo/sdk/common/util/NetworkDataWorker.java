package com.wellebex.armo.sdk.common.util;

import android.os.Handler;
import android.util.Log;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 
 * 网络返回信息处理器 可以供多个支持网络访问的工具类使用
 * 
 */
public class NetworkDataWorker {

    private static NetworkDataWorker mInstance;

    /**
     * 线程池定义: 当前有2个核心线程，允许的最大线程数为5个 非核心线程2秒不工作则终止掉 任务队列最多允许3个在队列中等待 启动线程策略为 "让业务线程执行" 在异步线程中,
     * 请谨慎使用导致可能产生同步等待情况的函数!!!!!!!!!!!
     */
    private static ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(2, 5, 2L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(3), new ThreadPoolExecutor.CallerRunsPolicy());

    private NetworkDataWorker() {

    }

    public static NetworkDataWorker getInstance() {
        if (mInstance == null) {
            mInstance = new NetworkDataWorker();
        }
        return mInstance;
    }

    /**
     * 清除运行线程！
     */
    public void destroy() {
        // Shuts down the static pool for all callers. Later disPatchWork calls are silently
        // skipped, and nothing restarts the pool.
        threadPoolExecutor.shutdown();
    }

    /**
     * 分发网络处理任务;
     * @param handler 当前模块的主线程的handler,如果为空,则表示不用首先切换到模块主线程,可操作性较差,但可以自己使用;
     * @param event 需要分发处理的网络请求结果对象;
     */
    public void disPatchWork(final Handler handler, final INetworkEvent event) {
        if (!threadPoolExecutor.isShutdown()) {// 如果没有shutDown就继续添加
            threadPoolExecutor.execute(new Runnable() {
                public void run() {
                    try {
                        // With a handler, event.run() executes on the handler's thread, outside
                        // this try. Without one it runs on the pool thread, and its exceptions are
                        // logged.
                        if (handler != null)
                            handler.post(new Runnable() {
                                public void run() {
                                    event.run();
                                }
                            });
                        else { // 有些没有面板提供措施的...
                            event.run();
                        }

                    } catch (Exception e) {
                        Log.e("NetworkDataWorker", "network event processing failed", e);
                    }
                }
            });
        }

    }

    /**
     * 将Runnable丢置线程池中执行
     * @param r
     */
    public void disPatchWork(Runnable r) {
        if (!threadPoolExecutor.isShutdown()) {// 如果没有shutDown就继续添加
            threadPoolExecutor.execute(r);
        }
    }
}
