/*
 * Holds the context of one request: the request itself, its response handler, an active flag, a
 * transaction id, the creation time and a retry count. Equality and hashing are keyed by the
 * transaction id.
 */
package com.wellebex.armo.sdk.common.network;

import com.wellebex.armo.sdk.interfaces.network.ResponseHandler;

/**
 * 保存一次请求的上下文，包括所属请求、回调函数等。<br>
 *
 */
final class Slot {

    final Request request;

    /* 活动标志 */
    boolean active;

    /* 事务id */
    Integer id;

    /* 请求回调函数 */
    ResponseHandler callback;

    /* 创建时间 */
    long timestamp;

    /* 重试次数 */
    int retryCount;

    public Slot(final Request request) {
        this.request = request;
        active = false;
        timestamp = System.currentTimeMillis();
        retryCount = 0;
        timestamp = System.currentTimeMillis();
    }

    /* 按事务id比较 */
    @Override
    public boolean equals(final Object o) {
        return o.hashCode() == id.hashCode();
    }

    @Override
    public int hashCode() {
        // Unboxes id, so id must be set before a slot is hashed or compared.
        return id;
    }
}
