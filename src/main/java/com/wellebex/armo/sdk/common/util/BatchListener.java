/*
 * Handles the connect result of one speed-test connection. On success it sends a small test
 * request and records which contract and send time belong to that request's event id. On failure
 * it reports the contract at once and disconnects. The maps it fills are shared by every
 * BatchThread of one startQueries call, and ResponseCallback later reads them to compute the
 * delay.
 */
package com.wellebex.armo.sdk.common.util;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.sdk.common.packet.PacketFactory;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.armo.sdk.interfaces.network.QueryListener;
import com.wellebex.armo.sdk.interfaces.network.Response;

/**
 * 测速连接的监听器<br>
 *
 * <p>
 */
final class BatchListener implements QueryListener {
    final BatchThread owner;

    /**
     * 构造函数
     * @param owner
     */
    BatchListener(BatchThread owner){
        this.owner = owner;
    }

    /**
     * @param response Response
     * @see com.wellebex.armo.sdk.interfaces.network.QueryListener#onStart(Response)
     */
    @Override
    public void onConnectionClosed(Response response) {

    }

    /**
     * @param response Response
     * @param success 成功标志
     * @see com.wellebex.armo.sdk.interfaces.network.QueryListener#onComplete(Response,
     * boolean)
     */
    @Override
    public void onConnectResult(Response response, boolean success) {
        if (success == true) {
            ResponseMessage pk = PacketFactory.createResponse();
            // The event id is the key ResponseCallback uses to find this contract and its start
            // time again when the answer arrives.
            owner.contractMap.put(pk.getEventId(), owner.contract);
            owner.timeMap.put(pk.getEventId(), System.currentTimeMillis());

            BusiPacket packet = new BusiPacket(104, 203);
            packet.getDataset().addColumn("test");
            packet.getDataset().appendRow();
            packet.getDataset().updateString(1, "test");
            pk.setResponseSource(packet);

            // 清空session_key
            AppContext.getInstance().setSessionKey(null);
            owner.request.send(pk, new ResponseCallback(this));

        } else {
            // A failed connect is reported against the first server of the response, with a delay
            // of 0 and the flag set to true.
            owner.listener.onResult(
                response.getServers().get(0), 0L, true);
            owner.request.disconnect();
        }

    }

    /**
     * @param progress 进度
     * @see com.wellebex.armo.sdk.interfaces.network.QueryListener#onProgress(int)
     */
    @Override
    public void onAuthenticateResult(int result) {

    }

}
