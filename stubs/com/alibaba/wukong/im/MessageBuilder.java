/*
 * Stand-in for the Wukong IM SDK's MessageBuilder: makes the messages the user sends.
 */
package com.alibaba.wukong.im;

public class MessageBuilder {
    /** Sender id of messages built here: this process has one, unnamed user. */
    static final long LOCAL_USER = 0;

    MessageBuilder() {
    }

    public Message buildTextMessage(String text) {
        return new Message(LOCAL_USER, new MessageContent.TextContent(text));
    }

    /** An image message; the path is its URL, so a path without scheme names a local file. */
    public Message buildImageMessage(String path) {
        return new Message(LOCAL_USER, new MessageContent.ImageContent(path));
    }

    /** A voice message: the recording at path, duration as the recorder measured it. */
    public Message buildAudioMessage(String path, long duration) {
        return new Message(LOCAL_USER, new MessageContent.AudioContent(path, duration));
    }
}
