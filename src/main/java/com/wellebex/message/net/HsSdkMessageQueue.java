package com.wellebex.message.net;

import com.wellebex.message.HsSdkMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Sent HsSdkMessages waiting for a reply, by sequence number; PendingRequests' role for the older
 * HsH5Session stack. checkMessageTimeout runs on every session tick.
 */
class HsSdkMessageQueue {

    private final LinkedList<HsSdkMessage> mMessages = new LinkedList<HsSdkMessage>();
    private final HashMap<Long, HsSdkMessage> mBySequence = new HashMap<Long, HsSdkMessage>();
    private final HsH5SessionBase mSession;

    HsSdkMessageQueue(HsH5SessionBase session) {
        mSession = session;
    }

    synchronized void addSdkMessage(HsSdkMessage msg) {
        // A second message with the same sequence number is ignored.
        if (msg != null && !mBySequence.containsKey(msg.getSequenceNo())) {
            mMessages.add(msg);
            mBySequence.put(msg.getSequenceNo(), msg);
        }
    }

    synchronized HsSdkMessage removeMessage(long sequenceNo) {
        HsSdkMessage msg = mBySequence.remove(sequenceNo);
        if (msg != null) {
            mMessages.remove(msg);
        }
        return msg;
    }

    /**
     * A message past its timeout that was written maxSendTimes times is dropped and reported;
     * one written fewer times is handed to the sender thread again.
     */
    synchronized void checkMessageTimeout() {
        ArrayList<HsSdkMessage> expired = new ArrayList<HsSdkMessage>();
        for (HsSdkMessage msg : mMessages) {
            if (msg.getIntervalTime() < msg.timeout) {
                continue;
            }
            if (msg.sendedTimes >= msg.maxSendTimes) {
                if (msg.isMessage()) {
                    mSession.onMessageTimeout(msg);
                } else if (msg.isSyn()) {
                    mSession.onSyncTimeout(msg);
                }
                expired.add(msg);
            } else {
                mSession.reSendMessage(msg);
            }
        }
        for (HsSdkMessage msg : expired) {
            removeMessage(msg.getSequenceNo());
        }
    }
}
