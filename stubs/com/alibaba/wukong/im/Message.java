/*
 * Stand-in for the Wukong IM SDK's Message: one message, stamped and stored when sent.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;

public class Message {
    private final long senderId;
    private final MessageContent content;
    private long createdAt;
    private boolean read;

    Message(long senderId, MessageContent content) {
        this.senderId = senderId;
        this.content = content;
    }

    public long senderId() {
        return senderId;
    }

    public MessageContent messageContent() {
        return content;
    }

    /** When the message was sent (ms); 0 before. */
    public long createdAt() {
        return createdAt;
    }

    public void read() {
        read = true;
    }

    public boolean isRead() {
        return read;
    }

    /** Sends the message to the conversation: it is stamped with the time and stored there. */
    public void sendTo(Conversation conversation, Callback<Message> callback) {
        if (conversation == null) {
            if (callback != null) {
                callback.onException("400", "no conversation");
            }
            return;
        }
        createdAt = System.currentTimeMillis();
        conversation.add(this);
        if (callback != null) {
            callback.onSuccess(this);
        }
    }
}
