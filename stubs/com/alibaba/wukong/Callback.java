/*
 * Stand-in for the Wukong IM SDK's Callback (com.alibaba.wukong, served by no registry): the answer
 * to one asynchronous IM call.
 */
package com.alibaba.wukong;

public interface Callback<T> {
    void onSuccess(T result);

    void onException(String code, String reason);

    void onProgress(T data, int progress);
}
