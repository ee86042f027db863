/*
 * Wraps a pool with 2 core threads, a maximum of 4 and a one-minute keep-alive, fed by an
 * unbounded queue; because that queue never fills, no more than the 2 core threads ever run.
 * shutdown stops it with shutdownNow and nulls it, after which getExecutor returns null.
 */
package com.wellebex.message.net;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class SessionExecutor {

    private LinkedBlockingQueue workQueue;
    private ThreadPoolExecutor executor;

    public SessionExecutor() {
        executor = new ThreadPoolExecutor(2, 4, 1L, TimeUnit.MINUTES, workQueue = new LinkedBlockingQueue()) {
            @Override
            protected void afterExecute(Runnable r, Throwable t) {
            }
        };
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    public synchronized void shutdown() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
