/*
 * Stand-in for the Wukong IM SDK's MessageContent: type 1 text, 2 image, 3 audio.
 */
package com.alibaba.wukong.im;

public abstract class MessageContent {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_AUDIO = 3;

    public abstract int type();

    public static class TextContent extends MessageContent {
        private final String text;

        public TextContent(String text) {
            this.text = text;
        }

        public String text() {
            return text;
        }

        @Override
        public int type() {
            return TYPE_TEXT;
        }
    }

    public static class ImageContent extends MessageContent {
        private final String url;

        public ImageContent(String url) {
            this.url = url;
        }

        public String url() {
            return url;
        }

        @Override
        public int type() {
            return TYPE_IMAGE;
        }
    }

    public static class AudioContent extends MessageContent {
        private final String url;
        private final long duration;

        public AudioContent(String url, long duration) {
            this.url = url;
            this.duration = duration;
        }

        public String url() {
            return url;
        }

        public long duration() {
            return duration;
        }

        @Override
        public int type() {
            return TYPE_AUDIO;
        }
    }
}
