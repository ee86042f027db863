/*
 * Stand-in for the Wukong IM SDK's IMEngine: hands out the IM services. This replacement keeps
 * conversations and messages in memory for the running process; there is no IM server.
 */
package com.alibaba.wukong.im;

public final class IMEngine {
    private static final ConversationService CONVERSATIONS = new ConversationService();
    private static final MessageBuilder BUILDER = new MessageBuilder();

    private IMEngine() {
    }

    /** The service of the given type, or null for a service this replacement does not have. */
    public static <T> T getIMService(Class<T> type) {
        if (type == ConversationService.class) {
            return type.cast(CONVERSATIONS);
        }
        if (type == MessageBuilder.class) {
            return type.cast(BUILDER);
        }
        return null;
    }
}
