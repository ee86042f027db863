/*
 * Checks whether the network is reachable and starts connection speed tests. startQueries launches
 * one BatchThread per contract, all sharing two maps keyed by event id. It returns at once, and
 * results later reach the ResultHandler from the network callbacks.
 */
package com.wellebex.armo.sdk.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.SparseArray;

import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.sdk.common.config.Contract;
import com.wellebex.armo.sdk.common.network.Request;
import com.wellebex.armo.sdk.interfaces.network.ResultHandler;

import java.util.List;

/**
 * 网络工具类<br>
 *
 * <p>
 */
public class NetworkUtil {

    /**
     * 计算网络延时
     *
     * @param list     Contract
     * @param listener ResultHandler
     */
    public static void startQueries(List<Contract> list,
                                    ResultHandler listener) {

        // A null list or handler returns without starting anything or calling the handler; an
        // empty list also starts no thread.
        if (null == list || listener == null) {
            return;
        }
        SparseArray<Contract> contractMap = new SparseArray<Contract>();
        SparseArray<Long> timeMap = new SparseArray<Long>();
        for (int loop = 0; loop < list.size(); loop++) {
            Contract curConnection = list.get(loop);
            Request request = new Request();
            // Each contract gets its own Request with setQuick(true), so the tests run in parallel
            // on separate connections.
            request.setQuick(true);
            BatchThread queueThread = new BatchThread(request, curConnection,
                contractMap, timeMap, listener);
            queueThread.start();
        }
    }

    /**
     * 判断当前网络是否可用
     *
     * @return true 可用 false 不可用
     */
    public static boolean isNetworkAvailable() {
        Context context = AppContext.getInstance().getContext();
        // Returns false unless a context exists, the ConnectivityManager is available and it
        // reports an active network that is connected.
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            } else {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork == null) {
                    return false;
                } else {
                    return activeNetwork.isConnected();
                }
            }
        }
        return false;
    }

}
