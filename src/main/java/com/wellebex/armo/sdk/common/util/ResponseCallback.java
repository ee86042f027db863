/*
 * Handles the reply to a speed-test request. It looks up the contract and send time stored under
 * the reply's event id, then reports the elapsed time and whether the return code was non-zero. It
 * disconnects the request in every case.
 */
package com.wellebex.armo.sdk.common.util;

import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.sdk.common.config.Contract;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.armo.sdk.interfaces.network.ResponseHandler;

/**
 * 测速应答的回调，计算耗时并通知结果<br>
 *
 * <p>
 */
class ResponseCallback extends ResponseHandler {
    final BatchListener owner;

    ResponseCallback(BatchListener listener){
        this.owner = listener;
    }

    @Override
    public void onResponse(ResponseMessage msg) {
        if (owner.owner.contractMap.indexOfKey(msg.getEventId()) > -1) {
            Contract contract = (Contract) owner.owner.contractMap
                .get(msg.getEventId());
            // 清空session_key
            AppContext.getInstance().setSessionKey(null);
            // Example: a send time of 1000 ms and an arrival at 1250 ms give an interval of 250
            // ms.
            long interval = System.currentTimeMillis()
                - ((Long) owner.owner.timeMap.get(msg.getEventId()))
                .longValue();
            boolean ishuge = true;
            if (msg.getReturnCode() == 0) {
                ishuge = false;
            }
            owner.owner.listener.onResult(contract, interval, ishuge);
        }
        owner.owner.request.disconnect();
    }
}
