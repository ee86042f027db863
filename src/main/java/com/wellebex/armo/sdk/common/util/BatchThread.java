/*
 * Runs one connection speed test on its own thread. It adds its contract to the request, connects,
 * and gives the request a BatchListener that passes the shared maps and the result handler on to
 * the later callbacks.
 */
package com.wellebex.armo.sdk.common.util;

import android.util.SparseArray;

import com.wellebex.armo.sdk.common.config.Contract;
import com.wellebex.armo.sdk.common.network.Request;
import com.wellebex.armo.sdk.interfaces.network.ResultHandler;
import com.wellebex.armo.sdk.interfaces.exception.NetworkException;

/**
 * 对单个站点发起连接测速的线程<br>
 *
 * <p>
 */
final class BatchThread extends Thread {
    final Request request;

    final Contract contract;

    final SparseArray contractMap;

    final SparseArray timeMap;

    final ResultHandler listener;

    /**
     * 构造函数
     * @param request reqeust
     * @param curConnection 站点
     * @param contractMap
     * @param timeMap
     * @param listener
     */
    BatchThread(Request request, Contract curConnection,
        SparseArray contractMap, SparseArray timeMap, ResultHandler listener) {
        this.request = request;
        contract = curConnection;
        this.contractMap = contractMap;
        this.timeMap = timeMap;
        this.listener = listener;
    }

    @Override
    public void run() {

        request.addServer(contract);
        try {
            request.connect(1);
        } catch (NetworkException e) {
            // A NetworkException is only printed, so the listener is still attached after a failed
            // connect call.
            e.printStackTrace();
        }
        request.setStateListener(new BatchListener(this));
    }
}
