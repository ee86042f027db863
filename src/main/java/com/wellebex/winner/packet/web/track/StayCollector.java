/*
 * Collector with code "100003" for page stays. It records entry and exit times in the base format
 * and the furthest page reached.
 */
package com.wellebex.winner.packet.web.track;

/**
 * 滞留信息采集器
 */
public class StayCollector extends CollectorPacket {

    public StayCollector() {
        super("100003");
    }

    public void setUid(String uid) {
        addParam("uid", uid);
    }

    public void setName(String name) {
        addParam("name", name);
    }

    public void setInDateTime(long dateTime) {
        addParam("inDateTime", dateFormat.format(dateTime));
    }

    public void setOutDateTime(long dateTime) {
        addParam("outDateTime", dateFormat.format(dateTime));
    }

    public void setMaxPage(String page) {
        addParam("maxPage", page);
    }
}
