/*
 * Keeps envelopes waiting for a response, in a list in insertion order and in a map by id string,
 * changing both only under this object's monitor, which H5Session also locks. add ignores null and
 * any id already present; take removes by id and gives null when absent. checkTimeouts, called
 * from the session's tick, reports and removes each envelope that is past its timeout and out of
 * writes, and queues a resend for one that is past its timeout but still has writes left.
 */
package com.wellebex.message.net;

import com.wellebex.message.Envelope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

// 等待响应的请求缓存，定时检查超时
public class PendingRequests {

    private final LinkedList<Envelope> pendingOrder;
    private final HashMap<String, Envelope> pendingById;
    private H5Session session;

    private static final int DEFAULT_CAPACITY = 1;

    public PendingRequests(H5Session session) {
        this.session =  session;
        this.pendingOrder = new LinkedList<Envelope>();
        this.pendingById = new HashMap<String, Envelope>();
    }

    public void add(Envelope envelope) {
        if (envelope != null) {
            synchronized (this) {
                final String id = String.valueOf(envelope.readId());
                if (!this.pendingById.containsKey(id)) {
                    this.pendingOrder.add(envelope);
                    this.pendingById.put(id, envelope);
                }
            }
        }
    }

    public Envelope take(long id) {
        synchronized (this) {
            final String packetId = String.valueOf(id);
            Envelope result = null;
            if (this.pendingById.containsKey(packetId)) {
                result = this.pendingById.remove(packetId);
                this.pendingOrder.remove(result);
            }
            return result;
        }
    }

    public boolean isEmpty() {
        return this.pendingOrder.isEmpty();
    }

    protected void checkTimeouts() {
        synchronized (this) {
            if (this.pendingOrder.isEmpty()) {
                return;
            }
        }

        ArrayList<Envelope> toRemove = new ArrayList<Envelope>();
        synchronized (this) {
            session.getInfo();
            for (Envelope env : this.pendingOrder) {
                // Example: retries 5000 and state 3; after 5000 ms with priority 2 the envelope is
                // re-queued for sending, with priority 3 it is reported and removed.
                if (env.getElapsedMillis() >= env.retries
                        && env.state <= env.priority) {
                    if (env.isMessage()) {
                        session.handleTimeout(env);
                    } else if (env.isSession()) {
                        session.releasePending(env); // 释放发送超时的消息
                    }

                    toRemove.add(env);
                } else if (env.getElapsedMillis() >= env.retries) {
                    // 重新发送超时的消息
                    session.enqueueSend(env);
                }
            }

            // Removal happens after the loop, because removing from the LinkedList while iterating
            // it with for-each would throw ConcurrentModificationException.
            if (!toRemove.isEmpty()) {
                this.pendingOrder.removeAll(toRemove);
                for (Envelope env : toRemove) {
                    this.pendingById.remove(String.valueOf(env.readId()));
                }
            }
        }
    }
}
