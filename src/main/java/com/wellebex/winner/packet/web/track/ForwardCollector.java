/*
 * Collector with code "100000" for forward events. It covers uid, name, link, frequency,
 * subscription flag and page position.
 */
package com.wellebex.winner.packet.web.track;

/**
 * 转发信息采集器
 */
public class ForwardCollector extends CollectorPacket {

    public ForwardCollector() {
        super("100000");
    }

    public void setUid(String uid) {
        addParam("uid", uid);
    }

    public void setName(String name) {
        addParam("name", name);
    }

    public void setForward(String forward) {
        addParam("forward", forward);
    }

    public void setForwardLink(String forwardLink) {
        addParam("forwardLink", forwardLink);
    }

    public void setFrequency(String frequency) {
        addParam("frequency", frequency);
    }

    /**
     * Sent as the text "true" or "false".
     */
    public void setSubscribe(boolean subscribe) {
        addParam("isSubscribe", String.valueOf(subscribe));
    }

    /**
     * The int is sent as a decimal string under the key exactly as written.
     */
    public void setPagePosition(int pagePostion) {
        addParam("pagePostion", String.valueOf(pagePostion));
    }

    public void setDatetime(long datetime) {
        addParam("datetime", dateFormat.format(datetime));
    }
}
