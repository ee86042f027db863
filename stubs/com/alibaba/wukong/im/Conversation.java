/*
 * Stand-in for the Wukong IM SDK's Conversation: a chat and its messages, oldest first, in memory.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private final String id;
    private final String title;
    private final String icon;
    private final int type;
    private final Long[] members;
    private final List<Message> messages = new ArrayList<Message>();

    Conversation(String id, String title, String icon, int type, Long[] members) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.type = type;
        this.members = members;
    }

    public String conversationId() {
        return id;
    }

    public String title() {
        return title;
    }

    public int type() {
        return type;
    }

    /** Stores a sent message, keeping the list in sending order. */
    synchronized void add(Message message) {
        int i = messages.size();
        while (i > 0 && messages.get(i - 1).createdAt() > message.createdAt()) {
            i--;
        }
        messages.add(i, message);
    }

    /**
     * Answers with up to count messages sent before anchor (the latest ones when anchor is null),
     * oldest first.
     */
    public void listPreviousMessages(Message anchor, int count, Callback<List<Message>> callback) {
        List<Message> result;
        synchronized (this) {
            int end = anchor == null ? messages.size() : messages.indexOf(anchor);
            if (end < 0) {
                end = 0;
            }
            result = new ArrayList<Message>(messages.subList(Math.max(0, end - count), end));
        }
        if (callback != null) {
            callback.onSuccess(result);
        }
    }
}
