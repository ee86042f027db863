package com.wellebex.winner.network.message;

import android.os.Handler;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.packet.web.msgcenter.MsgDetailPacket;
import com.wellebex.winner.packet.web.msgcenter.MsgListPacket;

/**
 * Message box requests. Each answer reaches the handler as a message whose what is the packet's
 * error code (0 on success): obj is the List of PushMessage for a list, the HTML content (the
 * digest) for a detail.
 */
public class MessageRequests {

    public static void requestMessageList(String openId, String start, String count, final Handler handler) {
        MsgListPacket packet = new MsgListPacket();
        packet.setOpenid(openId);
        packet.setRange(start, count);
        ConnectionManager2.getInstance().sendPacket(packet, new ResponseListener() {
            @Override
            public void onHttpResponse(HttpResponse2 response) {
                MsgListPacket answer = new MsgListPacket(response);
                handler.obtainMessage(answer.getErrorCode(), answer.getMessages()).sendToTarget();
            }
        });
    }

    public static void requestMessageDetail(String id, final Handler handler) {
        MsgDetailPacket packet = new MsgDetailPacket();
        packet.setMsgId(id);
        ConnectionManager2.getInstance().sendPacket(packet, new ResponseListener() {
            @Override
            public void onHttpResponse(HttpResponse2 response) {
                MsgDetailPacket answer = new MsgDetailPacket(response);
                handler.obtainMessage(answer.getErrorCode(), answer.getDigest()).sendToTarget();
            }
        });
    }
}
