/*
 * Sends subscribe and unsubscribe requests for pushed messages over ConnectionManager2 and passes
 * each pushed message body, as text, to one static listener. login and logout build the same kind
 * of packet, with function id 109 and subsystem 0x0A01, differing only in the field key that
 * carries the session id. Both register pushCallback and then send the packet. login also restarts
 * LoginHeartbeat, while logout stops it.
 */
package com.wellebex.winner.trade.utils;

import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.net.LoginHeartbeat;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.armo.sdk.common.packet.PacketFactory;
import com.wellebex.armo.sdk.common.packet.Packet;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.armo.sdk.interfaces.network.ResponseHandler;
import com.wellebex.armo.t2sdk.codec.BigEndian;
import com.wellebex.winner.trade.entrust.PushListener;

public class PushSessionManager {
    /**
     * Only one listener is held; each setPushListener call replaces the previous one, and while it
     * is null, pushes are dropped.
     */
    private static PushListener pushListener;

    public static void setPushListener(PushListener listener) {
        pushListener = listener;
    }

    private static ResponseHandler pushCallback = new ResponseHandler() {
        @Override
        public void onResponse(ResponseMessage packet) {
            byte[] data = packet.getMessageBody();
            // The first 6 bytes of the body are skipped and the rest decoded as a string, e.g. a
            // 20-byte body yields 14 bytes of text.
            int paramOffset = 6;
            String str = BigEndian.decodeString(data, paramOffset, data.length-paramOffset);
            if (pushListener != null) {
                pushListener.onPush(str);
            }
        }
    };

    /*
     * 登录，启动订阅
     */
    public static void login(String sessionId) {
        Packet request= (Packet) PacketFactory.createResponse();
        request.setString("108", sessionId);
        request.setFunctionId(109);
        request.setSubSystemNo(0x0A01);

        // Registering before sending means the callback is in place for any response to this
        // request.
        ConnectionManager2.getInstance().registerCallback(pushCallback);
        ConnectionManager2.getInstance().sendPrepared(request, null);

        // The heartbeat is stopped and restarted with the current session's "l_login_session"
        // value, not the sessionId argument.
        LoginHeartbeat.stop();
        LoginHeartbeat.start(WinnerApplication.getInstance().getDataManager().getCurrentSession().getInfoMap().get("l_login_session"));
    }

    /*
     * 注销，关闭订阅
     */
    public static void logout(String sessionId) {
        Packet request=(Packet) PacketFactory.createResponse();
        request.setString("109", sessionId);
        request.setFunctionId(109);
        request.setSubSystemNo(0x0A01);

        ConnectionManager2.getInstance().registerCallback(pushCallback);
        ConnectionManager2.getInstance().sendPrepared(request, null);
        // Unlike login, no heartbeat is restarted here.
        LoginHeartbeat.stop();
    }
}
