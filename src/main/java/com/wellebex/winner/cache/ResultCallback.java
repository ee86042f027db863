/*
 * Receives a loader's status code and result; failures pass -1 with null.
 */
package com.wellebex.winner.cache;

/**
 * 异步加载结果回调
 */
public interface ResultCallback<T> {
    void onResult(int resId, T result);
}
