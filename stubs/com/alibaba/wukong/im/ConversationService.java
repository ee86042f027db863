/*
 * Stand-in for the Wukong IM SDK's ConversationService: creates and finds conversations, kept in
 * memory. A single chat (type 1) with the same partner is created once and found again.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConversationService {
    public static final int TYPE_SINGLE = 1;

    private final Map<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();
    private int nextId = 1;

    ConversationService() {
    }

    /** Creates a conversation of the members (or finds the single chat), sends firstMessage if given. */
    public void createConversation(Callback<Conversation> callback, String title, String icon, Message firstMessage, int type, Long... openIds) {
        Conversation conversation;
        synchronized (this) {
            String key = type == TYPE_SINGLE ? "single:" + Arrays.toString(openIds) : null;
            conversation = key == null ? null : conversations.get(key);
            if (conversation == null) {
                String id = key != null ? key : "group:" + nextId++;
                conversation = new Conversation(id, title, icon, type, openIds);
                conversations.put(id, conversation);
            }
        }
        if (firstMessage != null) {
            firstMessage.sendTo(conversation, null);
        }
        if (callback != null) {
            callback.onSuccess(conversation);
        }
    }

    public void getConversation(Callback<Conversation> callback, String conversationId) {
        Conversation conversation;
        synchronized (this) {
            conversation = conversations.get(conversationId);
        }
        if (callback == null) {
            return;
        }
        if (conversation == null) {
            callback.onException("404", "no conversation " + conversationId);
        } else {
            callback.onSuccess(conversation);
        }
    }
}
